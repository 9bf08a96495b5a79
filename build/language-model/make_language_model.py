#!/usr/bin/env python3
"""Writes language_model.bin, the binary trie that TrieSerializer.deserialize reads, from the
small English word and n-gram lists below. Usage: make_language_model.py OUT_FILE

Sections, in the reader's order (ints and flags big-endian through DataInput; buffer contents
little-endian, BufferDefaults' byte order):
  vocabulary: int byte count, UTF-16 chars, int word count, (int byte offset, int length) per word
  three vocabulary indexes (irregular capitalization, accented words, first-last letter):
      keys vocabulary, int size + (int offset, char count) per key, int size + char value indexes,
      boolean, [int size + char key index per general word, 65535 for none]
  prefix cache: int max prefix length, int slots per prefix, int count, UTF prefixes,
      char word index per slot (65535 pads)
  top unigrams: int count, (UTF word, int frequency) each
  node buffers: int count, then (int level, int size, nodes) per level; a node is char word index,
      int frequency, and except on the last level int children byte offset, char children count.
"""
import struct
import sys
import unicodedata

UNIGRAMS = """the 5000 to 3000 and 2800 a 2700 of 2500 I 2400 you 2300 it 2000 is 1900 in 1800
that 1700 for 1500 my 1400 have 1300 are 1200 we 1100 be 1000 on 1000 with 900 this 900 how 800
what 800 do 700 can 700 see 600 will 600 your 600 so 550 at 500 me 500 not 500 thank 450 know 300
thanks 400 there 400 their 350 they 350 good 300 love 300 like 300 help 280 hello 250 here 250
helpful 60 time 250 today 200 tomorrow 150 morning 150 night 120 day 200 pizza 80 coffee 90
café 40 dinner 70 lunch 60 meeting 80 Monday 70 iPhone 30 soon 120 later 100 again 90 just 200
think 250 want 250 go 300 going 200 come 150 call 120 email 90 send 80 please 150 great 150
happy 100 birthday 60 new 200 year 150 work 150 home 140 friend 100 weekend 70 beer 40 cat 50
dog 60 met 80 too 200 then 150 than 100 am 400 don't 300 I'm 300 hell 20 shell 15""".split()
# The most common English words, most common first; each takes a frequency from its rank unless
# UNIGRAMS gives one, so that everyday words are known and auto-replace leaves them as typed.
COMMON = """be he was his she her him they them we us our it's that's with as by from or an all would
one there what about who which when make can no if out up so said get go me time just know take
people into year some could see other than now look only come over think also back after use two
how first well way even new want because any these give day most was were been has had did does
done doing say says saying went gone got getting made make making took taken seen saw told tell
asked ask more very much many where why yes okay oh hey hi sorry really right little big long old
last own same next few best better still never always off before down through around between while
something nothing everything everyone someone anyone thing things life world man woman men women
child children family friends mother father mom dad brother sister baby kids boy girl house school
car city country room water food money book week month yesterday tonight hour minute find tell feel
try leave keep let begin seem show hear play run move live believe bring happen write sit stand
lose pay meet learn change understand watch follow stop speak read spend grow open walk win offer
remember consider buy wait stay fall reach need mean start turn put should must might may every each
both such those another without maybe sure kind nice fine bad hard easy real free full late early
high low small large young important able its mine myself yourself himself herself themselves
can't won't isn't didn't doesn't wasn't aren't I've I'll I'd you're we're they're let's ok yeah
also already almost away enough far fast together once since until under again anything lot
name number part place point problem question story fact idea word words hand head eye
job game team party class music movie text message news picture photo""".split()
NGRAMS = """how are 300, are you 400, thank you 400, see you 200, you soon 50, you later 50,
good morning 120, good night 90, happy birthday 60, I love 150, love you 150, I am 200, I think 100,
want to 150, going to 150, to go 50, to the 200, of the 300, in the 250, on the 120, at the 100,
for the 100, call me 60, have a 120, a great 60, great day 40, what is 80, it is 150, this is 120,
you for 80, for your 60, your help 40, the weekend 40, the meeting 40, on Monday 30, new year 60,
happy new 40, how are you 250, see you soon 40, see you later 45, thank you for 60,
you for your 30, for your help 30, I love you 120, I want 60, I want to 60, I am going 40,
am going 40, am going to 40, happy new year 40, have a great 40, a great day 30, what is the 30"""
LEVELS = 3
SLOTS_PER_PREFIX = 5
MAX_PREFIX = 2
TOP_UNIGRAMS = 10
NONE = 0xFFFF


def utf(text):
    """DataOutput.writeUTF's form (the same as UTF-8 for these words)."""
    return struct.pack(">H", len(text.encode("utf-8"))) + text.encode("utf-8")


def vocabulary(words):
    data, refs = b"", b""
    for w in words:
        refs += struct.pack("<ii", len(data), len(w))
        data += w.encode("utf-16-le")
    return struct.pack(">i", len(data)) + data + struct.pack(">i", len(words)) + refs


def vocabulary_index(general, key_of, with_values_to_keys, order=None):
    """Indexes the general words key_of maps (None: not indexed) under their keys, each key's
    words in the given order (default: word order)."""
    groups = {}
    for w in order or general:
        k = key_of(w)
        if k is not None:
            groups.setdefault(k, []).append(general.index(w))
    keys = sorted(groups)
    index, values = b"", b""
    for k in keys:
        index += struct.pack("<iH", len(values), len(groups[k]))
        values += b"".join(struct.pack("<H", v) for v in groups[k])
    out = vocabulary(keys) + struct.pack(">i", len(index)) + index + struct.pack(">i", len(values)) + values
    if not with_values_to_keys:
        return out + struct.pack(">?", False)
    key_index = {i: keys.index(k) for k in keys for i in groups[k]}
    table = b"".join(struct.pack("<H", key_index.get(i, NONE)) for i in range(len(general)))
    return out + struct.pack(">?", True) + struct.pack(">i", len(table)) + table


def main(out_file):
    freq = {UNIGRAMS[i]: int(UNIGRAMS[i + 1]) for i in range(0, len(UNIGRAMS), 2)}
    for rank, w in enumerate(dict.fromkeys(COMMON)):
        freq.setdefault(w, 9000 // (rank + 10))
    words = sorted(freq)  # UTF-16 order, as LexicalComparator compares
    idx = {w: i for i, w in enumerate(words)}
    ngrams = {}
    for entry in NGRAMS.replace("\n", " ").split(","):
        *gram, count = entry.split()
        assert all(w in idx for w in gram), gram
        ngrams[tuple(gram)] = int(count)

    def accent_key(w):
        plain = "".join(c for c in unicodedata.normalize("NFD", w) if not unicodedata.combining(c))
        return plain if plain != w else None

    def irregular_key(w):
        return w.lower() if any(c.isupper() for c in w[1:]) and not w.isupper() else None

    def first_last_key(w):
        return (w[0] + w[-1]).lower()

    out = vocabulary(words)
    out += vocabulary_index(words, irregular_key, False)
    out += vocabulary_index(words, accent_key, True)
    # Within a first-last key the most frequent words come first.
    by_freq = sorted(words, key=lambda w: -freq[w])
    out += vocabulary_index(words, first_last_key, False, by_freq)

    prefixes = sorted({w[:n] for w in words for n in range(1, MAX_PREFIX + 1) if len(w) >= n})
    out += struct.pack(">iii", MAX_PREFIX, SLOTS_PER_PREFIX, len(prefixes))
    out += b"".join(utf(p) for p in prefixes)
    for p in prefixes:
        top = [w for w in by_freq if w.startswith(p)][:SLOTS_PER_PREFIX]
        out += b"".join(struct.pack("<H", idx[w]) for w in top) + struct.pack("<H", NONE) * (SLOTS_PER_PREFIX - len(top))

    out += struct.pack(">i", TOP_UNIGRAMS)
    for w in by_freq[:TOP_UNIGRAMS]:
        out += utf(w) + struct.pack(">i", freq[w])

    # Level k holds the nodes of (k+1)-grams; level 0 has one node per word, in word order, and
    # each node's children are the next level's run, sorted by word index.
    level_nodes = [[((w,), freq[w]) for w in words]] + [[] for _ in range(LEVELS - 1)]
    for level in range(1, LEVELS):
        parents = level_nodes[level - 1]
        for prefix, _ in parents:
            kids = sorted((g for g in ngrams if len(g) == level + 1 and g[:-1] == prefix), key=lambda g: idx[g[-1]])
            level_nodes[level].extend((g, ngrams[g]) for g in kids)
    node_size = [12] * (LEVELS - 1) + [6]
    out += struct.pack(">i", LEVELS)
    for level in range(LEVELS):
        data = b""
        children = level_nodes[level + 1] if level + 1 < LEVELS else []
        for gram, f in level_nodes[level]:
            data += struct.pack("<Hi", idx[gram[-1]], f)
            if level + 1 < LEVELS:
                run = [i for i, (g, _) in enumerate(children) if g[:-1] == gram]
                start = run[0] * node_size[level + 1] if run else 0
                data += struct.pack("<iH", start, len(run))
        out += struct.pack(">ii", level, len(data)) + data
    open(out_file, "wb").write(out)


if __name__ == "__main__":
    main(sys.argv[1])
