package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bg;
import scala.collection.c.bh;
import scala.collection.c.ci;
import scala.collection.c.fh;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hc;
import scala.collection.if_;
import scala.e.u;

/**
 * Two-way character tables built from lines of the form "x,y", with an upper case pair added for
 * each line.
 */
public class Accents implements IAccents {
    private final bg accentToOriginal;

    private final bg originalToAccents;

    public Accents(ek data) {
        this.accentToOriginal = ((if_)((hc)((hc)data.map(new LineSplitter(this), el.a.c())).map(new PairBuilder(this), el.a.c())).flatMap(new AccentPairExpander(this), el.a.c())).toMap(cc.a.f());
        // The accent-to-original map is grouped by original, so each original maps to the set of
        // its accent characters.
        this.originalToAccents = ((bg)this.accentToOriginal().groupBy(new CharKeyExtractor(this)).map(new AccentGroupMapper(this), bh.a.a())).toMap(cc.a.f());
    }

    private bg originalToAccents() {
        return this.originalToAccents;
    }

    @Override
    public ci getAccents(char c) {
        // A character with no accents gives an empty set.
        return (ci)this.originalToAccents().d(u.a(c)).a(new EmptyAccentsSupplier(this));
    }

    public bg accentToOriginal() {
        return this.accentToOriginal;
    }

    @Override
    public boolean isEmpty() {
        return this.originalToAccents().isEmpty();
    }

    @Override
    public String removeAccents(String word) {
        // Characters without an entry in accentToOriginal are left as they are.
        return (String)(new fh(cc.a.a(word))).map(new AccentRemover(this), cc.a.e());
    }
}
