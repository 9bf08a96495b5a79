package buildtools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The remap step of the build (process-classes): rewrites the compiled project classes from the
 * renamed Scala library's names (the compile-time view in stubs/scala-view) to scala-library's own
 * names, and fails when a rewritten reference does not exist in scala-library.
 *
 * Arguments: classes folder, scala-view folder (mapping-A*.txt, mapping-B*.txt in ProGuard's
 * mapping.txt form: "real.Class -> renamed.Class:" and "    type member(args) -> renamed"), the
 * scala-library jar (with the jars of the other renamed libraries, as a class path), and the list of classes that use dictionary B (all others use A).
 */
public final class Remap {

    /** One renaming dictionary, read from ProGuard mapping files. */
    static final class Dictionary {
        final Map<String, String> classes = new HashMap<>(); // renamed internal name -> real
        final Map<String, String> members = new HashMap<>(); // real owner "." renamed name real desc -> real name
        final List<String[]> entries = new ArrayList<>(); // real owner, real name, real desc, renamed name

        void read(Path file) throws IOException {
            String owner = null;
            for (String line : Files.readAllLines(file)) {
                if (line.isBlank() || line.trim().startsWith("#")) {
                    continue;
                }
                if (!Character.isWhitespace(line.charAt(0))) {
                    String[] parts = line.trim().replaceAll(":$", "").split("\\s*->\\s*");
                    owner = internal(parts[0]);
                    classes.put(internal(parts[1]), owner);
                    continue;
                }
                String[] parts = line.trim().split("\\s*->\\s*");
                String left = parts[0].replaceAll("^\\d+:\\d+:", "").replaceAll(":\\d+(:\\d+)?$", "");
                String renamed = parts[1];
                int space = left.indexOf(' ');
                String type = left.substring(0, space);
                String rest = left.substring(space + 1).trim();
                int paren = rest.indexOf('(');
                if (paren < 0) {
                    members.put(owner + "." + renamed + descriptor(type), rest);
                    entries.add(new String[] {owner, rest, descriptor(type), renamed});
                } else {
                    String name = rest.substring(0, paren);
                    String args = rest.substring(paren + 1, rest.length() - 1);
                    StringBuilder desc = new StringBuilder("(");
                    if (!args.isEmpty()) {
                        for (String arg : args.split(",")) {
                            desc.append(descriptor(arg.trim()));
                        }
                    }
                    desc.append(')').append(descriptor(type));
                    members.put(owner + "." + renamed + desc, name);
                    entries.add(new String[] {owner, name, desc.toString(), renamed});
                }
            }
        }

        static String internal(String name) {
            return name.trim().replace('.', '/');
        }

        static String descriptor(String type) {
            int dims = 0;
            while (type.endsWith("[]")) {
                dims++;
                type = type.substring(0, type.length() - 2);
            }
            String base;
            switch (type) {
                case "void": base = "V"; break;
                case "boolean": base = "Z"; break;
                case "byte": base = "B"; break;
                case "char": base = "C"; break;
                case "short": base = "S"; break;
                case "int": base = "I"; break;
                case "long": base = "J"; break;
                case "float": base = "F"; break;
                case "double": base = "D"; break;
                default: base = "L" + internal(type) + ";";
            }
            return "[".repeat(dims) + base;
        }
    }

    /** Super class and interfaces of a class, by internal name. */
    static final class Header {
        final String superName;
        final String[] interfaces;
        final Set<String> members = new HashSet<>(); // name + desc

        Header(ClassReader reader) {
            superName = reader.getSuperName();
            interfaces = reader.getInterfaces();
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                    members.add(name + desc);
                    return null;
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    members.add(name + desc);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
    }

    private final Dictionary a = new Dictionary();
    private final Dictionary b = new Dictionary();
    private final List<String> bClasses = new ArrayList<>();
    private final List<ZipFile> jars = new ArrayList<>();
    private final Set<String> checked = new HashSet<>(); // the real classes of the other renamed libraries
    private final Map<String, Header> scalaHeaders = new HashMap<>();
    private final Map<String, Header> projectHeaders = new HashMap<>();

    Remap(Path viewDir, Path scalaJar, Path bList) throws IOException {
        try (Stream<Path> files = Files.list(viewDir)) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                String name = file.getFileName().toString();
                if (name.startsWith("mapping-A") && name.endsWith(".txt")) {
                    a.read(file);
                } else if (name.startsWith("mapping-B") && name.endsWith(".txt")) {
                    b.read(file);
                }
            }
        }
        for (String line : Files.readAllLines(bList)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                bClasses.add(line.trim());
            }
        }
        for (String jar : scalaJar.toString().split(java.io.File.pathSeparator)) {
            jars.add(new ZipFile(jar));
        }
        for (Dictionary dictionary : List.of(a, b)) {
            checked.addAll(dictionary.classes.values());
        }
    }

    boolean usesB(String className) {
        for (String prefix : bClasses) {
            if (prefix.endsWith("/") ? className.startsWith(prefix)
                    : className.equals(prefix) || className.startsWith(prefix + "$")) {
                return true;
            }
        }
        return false;
    }

    Header scalaHeader(String name) {
        return scalaHeaders.computeIfAbsent(name, n -> {
            for (ZipFile jar : jars) {
                ZipEntry entry = jar.getEntry(n + ".class");
                if (entry != null) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        return new Header(new ClassReader(in));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return null;
        });
    }

    /** True for a class of a library the dictionaries map to (scala-library's and the renamed others'). */
    boolean isChecked(String name) {
        return name.startsWith("scala/") || checked.contains(name);
    }

    /** True where a real member with that name and descriptor stands in the class or its supertypes. */
    boolean scalaHas(String owner, String nameDesc) {
        Deque<String> todo = new ArrayDeque<>(List.of(owner));
        Set<String> seen = new HashSet<>();
        while (!todo.isEmpty()) {
            String name = todo.pop();
            if (!seen.add(name)) {
                continue;
            }
            Header header = scalaHeader(name);
            if (header == null) {
                if (name.startsWith("java/")) {
                    return true; // members of the JDK (Object's, Serializable's) are the JDK's
                }
                continue;
            }
            if (header.members.contains(nameDesc)) {
                return true;
            }
            if (header.superName != null) {
                todo.push(header.superName);
            }
            todo.addAll(List.of(header.interfaces));
        }
        return false;
    }

    /** The renamer for one project class, with its dictionary first and the other after. */
    final class Renamer extends Remapper {
        final Dictionary first;
        final Dictionary second;

        Renamer(String className) {
            boolean useB = usesB(className);
            first = useB ? b : a;
            second = useB ? a : b;
        }

        @Override
        public String map(String name) {
            String real = first.classes.get(name);
            if (real == null) {
                real = second.classes.get(name);
            }
            return real != null ? real : name;
        }

        /** The real name of a renamed member found on owner (renamed or project name) or above it. */
        String member(String owner, String name, String realDesc) {
            Deque<String> todo = new ArrayDeque<>(List.of(owner));
            Set<String> seen = new HashSet<>();
            while (!todo.isEmpty()) {
                String type = todo.pop();
                if (!seen.add(type)) {
                    continue;
                }
                Header project = projectHeaders.get(type);
                if (project != null) {
                    if (project.superName != null) {
                        todo.add(project.superName);
                    }
                    todo.addAll(List.of(project.interfaces));
                    continue;
                }
                String real = map(type);
                for (Dictionary dictionary : List.of(first, second)) {
                    String found = dictionary.members.get(real + "." + name + realDesc);
                    if (found != null) {
                        return found;
                    }
                }
                Header header = scalaHeader(real);
                if (header != null) {
                    if (header.superName != null) {
                        todo.add(header.superName);
                    }
                    todo.addAll(List.of(header.interfaces));
                }
            }
            return name;
        }

        @Override
        public String mapMethodName(String owner, String name, String desc) {
            if (name.startsWith("<") || owner.startsWith("java/") || owner.startsWith("[")) {
                return name;
            }
            return member(owner, name, mapMethodDesc(desc));
        }

        @Override
        public String mapFieldName(String owner, String name, String desc) {
            if (owner.startsWith("java/")) {
                return name;
            }
            return member(owner, name, mapDesc(desc));
        }
    }

    /** Rewrites one class; returns the references it holds that scala-library lacks. */
    byte[] rewrite(byte[] bytes, Set<String> missing) {
        ClassReader reader = new ClassReader(bytes);
        String className = reader.getClassName();
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, new Renamer(className)), 0);
        byte[] out = writer.toByteArray();
        check(new ClassReader(out), missing);
        return out;
    }

    /** Collects every reference to a scala class or member that scala-library does not hold. */
    void check(ClassReader reader, Set<String> missing) {
        String where = reader.getClassName();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            void type(Type type) {
                while (type.getSort() == Type.ARRAY) {
                    type = type.getElementType();
                }
                if (type.getSort() == Type.OBJECT) {
                    name(type.getInternalName());
                } else if (type.getSort() == Type.METHOD) {
                    type(type.getReturnType());
                    for (Type arg : type.getArgumentTypes()) {
                        type(arg);
                    }
                }
            }

            void name(String name) {
                if (name.startsWith("[")) {
                    type(Type.getType(name));
                } else if (isChecked(name) && scalaHeader(name) == null) {
                    missing.add(where + ": class " + name);
                }
            }

            void member(String owner, String name, String desc) {
                name(owner);
                type(Type.getType(desc));
                if (isChecked(owner) && scalaHeader(owner) != null && !scalaHas(owner, name + desc)) {
                    missing.add(where + ": member " + owner + "." + name + desc);
                }
            }

            @Override
            public void visit(int version, int access, String name, String sig, String superName, String[] ifs) {
                if (superName != null) {
                    name(superName);
                }
                for (String i : ifs) {
                    name(i);
                }
            }

            @Override
            public FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                type(Type.getType(desc));
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                type(Type.getType(desc));
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitTypeInsn(int opcode, String type) {
                        name(type);
                    }

                    @Override
                    public void visitFieldInsn(int opcode, String owner, String fname, String fdesc) {
                        member(owner, fname, fdesc);
                    }

                    @Override
                    public void visitMethodInsn(int opcode, String owner, String mname, String mdesc, boolean itf) {
                        member(owner, mname, mdesc);
                    }

                    @Override
                    public void visitLdcInsn(Object value) {
                        if (value instanceof Type) {
                            type((Type) value);
                        } else if (value instanceof Handle) {
                            Handle h = (Handle) value;
                            member(h.getOwner(), h.getName(), h.getDesc());
                        }
                    }

                    @Override
                    public void visitMultiANewArrayInsn(String desc, int dims) {
                        type(Type.getType(desc));
                    }

                    @Override
                    public void visitTryCatchBlock(org.objectweb.asm.Label s, org.objectweb.asm.Label e,
                                                   org.objectweb.asm.Label h, String type) {
                        if (type != null) {
                            name(type);
                        }
                    }
                };
            }
        }, 0);
    }

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        Remap remap = new Remap(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        if (!Files.isDirectory(classes)) {
            return;
        }
        // Classes rewritten by an earlier run keep their time stamp in this list and are left alone.
        Path done = classes.resolveSibling("remapped-classes.txt");
        Map<String, String> stamps = new HashMap<>();
        if (Files.exists(done)) {
            for (String line : Files.readAllLines(done)) {
                int tab = line.lastIndexOf('\t');
                stamps.put(line.substring(0, tab), line.substring(tab + 1));
            }
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            remap.projectHeaders.put(reader.getClassName(), new Header(reader));
        }
        Set<String> missing = new TreeSet<>();
        int rewritten = 0;
        StringBuilder record = new StringBuilder();
        for (Path file : files) {
            String key = classes.relativize(file).toString();
            String stamp = Files.getLastModifiedTime(file).toString();
            if (!stamp.equals(stamps.get(key))) {
                int before = missing.size();
                Files.write(file, remap.rewrite(Files.readAllBytes(file), missing));
                rewritten++;
                if (missing.size() > before) {
                    Files.delete(file); // so that the next build compiles it again
                    continue;
                }
                stamp = Files.getLastModifiedTime(file).toString();
            }
            record.append(key).append('\t').append(stamp).append('\n');
        }
        Files.writeString(done, record);
        System.out.println("Remap: rewrote " + rewritten + " of " + files.size() + " classes to scala-library");
        if (!missing.isEmpty()) {
            missing.forEach(m -> System.err.println("Remap: not in scala-library: " + m));
            throw new IllegalStateException(missing.size() + " references missing from scala-library");
        }
    }
}
