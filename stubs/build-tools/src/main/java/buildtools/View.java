package buildtools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.signature.SignatureVisitor;

/**
 * Writes the compile-time view of scala-library (stubs/scala-view) from its member lists: for every
 * class line a signature-only class, with the real class's kind, type parameters, constructors and inner
 * class entries, the real hierarchy cut down to the classes the view holds, and for every member line
 * the real member, its descriptor and generic signature taken from scala-library 2.11.12. Methods carry
 * no code: the view is only compiled against; scala-library itself runs.
 *
 * Arguments: the scala-view folder (members-*.txt), the scala-library jar, the folder to write the
 * classes to.
 */
public final class View {

    /** The classes the view holds and, per class, the members the project calls (name and descriptor). */
    static final class Holdings {
        final Set<String> classes = new LinkedHashSet<>(); // internal names
        final Map<String, Set<String>> members = new LinkedHashMap<>(); // internal name -> name + descriptor

        /** Reads one list: "real.Class:" lines, each followed by "    type member(args)" or "    type field" lines. */
        void read(Path file) throws IOException {
            String owner = null;
            for (String line : Files.readAllLines(file)) {
                if (line.isBlank() || line.trim().startsWith("#")) {
                    continue;
                }
                if (!Character.isWhitespace(line.charAt(0))) {
                    owner = internal(line.trim().replaceAll(":$", ""));
                    classes.add(owner);
                    continue;
                }
                String left = line.trim();
                int space = left.indexOf(' ');
                String type = left.substring(0, space);
                String rest = left.substring(space + 1).trim();
                int paren = rest.indexOf('(');
                String nameDesc;
                if (paren < 0) {
                    nameDesc = rest + descriptor(type);
                } else {
                    String args = rest.substring(paren + 1, rest.length() - 1);
                    StringBuilder desc = new StringBuilder(rest.substring(0, paren)).append('(');
                    if (!args.isEmpty()) {
                        for (String arg : args.split(",")) {
                            desc.append(descriptor(arg.trim()));
                        }
                    }
                    nameDesc = desc.append(')').append(descriptor(type)).toString();
                }
                members.computeIfAbsent(owner, o -> new LinkedHashSet<>()).add(nameDesc);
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

    private final List<ZipFile> jars = new ArrayList<>();
    private final Map<String, ClassReader> readers = new HashMap<>();

    View(String classPath) throws IOException {
        for (String jar : classPath.split(java.io.File.pathSeparator)) {
            jars.add(new ZipFile(jar));
        }
    }

    ClassReader reader(String name) {
        return readers.computeIfAbsent(name, n -> {
            for (ZipFile jar : jars) {
                ZipEntry entry = jar.getEntry(n + ".class");
                if (entry != null) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        return new ClassReader(in);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return null;
        });
    }

    /** The supertypes of real class name that the view holds, walking past the ones it doesn't. */
    void supertypes(String name, Holdings held, boolean isSuper, List<String> supers, Set<String> interfaces) {
        ClassReader reader = reader(name);
        if (reader == null) {
            return;
        }
        String superName = reader.getSuperName();
        if (superName != null) {
            if (held.classes.contains(superName) || !superName.startsWith("scala/")) {
                if (isSuper && supers.isEmpty()) {
                    supers.add(superName);
                }
            } else {
                supertypes(superName, held, isSuper, supers, interfaces);
            }
        }
        for (String i : reader.getInterfaces()) {
            if (held.classes.contains(i) || !i.startsWith("scala/")) {
                interfaces.add(i);
            } else {
                supertypes(i, held, false, supers, interfaces);
            }
        }
    }

    /** A real member's access, descriptor and signature, found on the class or above it. */
    static final class Member {
        int access;
        String desc;
        String signature;
        boolean field;
        String owner;
    }

    Member find(String owner, String nameDesc) {
        List<String> todo = new ArrayList<>(List.of(owner));
        for (int k = 0; k < todo.size(); k++) {
            ClassReader reader = reader(todo.get(k));
            if (reader == null) {
                continue;
            }
            Member[] found = new Member[1];
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                    if ((name + desc).equals(nameDesc)) {
                        found[0] = member(access, desc, sig, true);
                    }
                    return null;
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    if ((name + desc).equals(nameDesc)) {
                        found[0] = member(access, desc, sig, false);
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
            if (found[0] != null) {
                found[0].owner = todo.get(k);
                return found[0];
            }
            if (reader.getSuperName() != null) {
                todo.add(reader.getSuperName());
            }
            todo.addAll(List.of(reader.getInterfaces()));
        }
        throw new IllegalArgumentException("scala-library has no " + owner + "." + nameDesc);
    }

    /** True where a member signature uses a type variable it doesn't declare itself. */
    static boolean foreignTypeVariables(String signature) {
        Set<String> declared = new LinkedHashSet<>();
        Set<String> used = new LinkedHashSet<>();
        new SignatureReader(signature).accept(new SignatureVisitor(Opcodes.ASM9) {
            @Override
            public void visitFormalTypeParameter(String name) {
                declared.add(name);
            }

            @Override
            public void visitTypeVariable(String name) {
                used.add(name);
            }
        });
        return !declared.containsAll(used);
    }

    /** True where the erasure of a generic signature is the descriptor (type variables match anything). */
    static boolean agrees(String signature, String desc) {
        String s = signature;
        if (s.startsWith("<")) {
            s = s.substring(closing(s, 0) + 1);
        }
        int caret = s.indexOf('^');
        if (caret >= 0) {
            s = s.substring(0, caret);
        }
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '<') {
                i = closing(s, i);
            } else {
                raw.append(s.charAt(i));
            }
        }
        List<String> a = tokens(raw.toString());
        List<String> b = tokens(desc);
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            String x = a.get(i).replace('.', '$');
            // A returned type variable (This, Repr) may be bounded by another class than the descriptor
            // returns (SetLike.+ returns Set): only one erasing to Object agrees.
            if (i == a.size() - 1 && a.contains(")") && x.startsWith("T") && !b.get(i).equals("Ljava/lang/Object;")) {
                return false;
            }
            if (!x.equals(b.get(i)) && !(x.replace("[", "").startsWith("T") && !b.get(i).replace("[", "").isEmpty()
                    && "L[".indexOf(b.get(i).charAt(0)) >= 0)) {
                return false;
            }
        }
        return true;
    }

    static int closing(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            if (s.charAt(i) == '<') {
                depth++;
            } else if (s.charAt(i) == '>' && --depth == 0) {
                return i;
            }
        }
        return s.length() - 1;
    }

    static List<String> tokens(String d) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < d.length()) {
            char c = d.charAt(i);
            if (c == '(' || c == ')') {
                out.add(String.valueOf(c));
                i++;
                continue;
            }
            int start = i;
            while (d.charAt(i) == '[') {
                i++;
            }
            if (d.charAt(i) == 'L' || d.charAt(i) == 'T') {
                i = d.indexOf(';', i);
            }
            out.add(d.substring(start, ++i));
        }
        return out;
    }

    static Member member(int access, String desc, String signature, boolean field) {
        Member m = new Member();
        m.access = access;
        m.desc = desc;
        m.signature = signature;
        m.field = field;
        return m;
    }

    /** The class's formal type parameters, followed by raw supertypes. */
    static String classSignature(String real, String superName, Set<String> interfaces) {
        if (real == null || !real.startsWith("<")) {
            return null;
        }
        StringBuilder out = new StringBuilder(real.substring(0, closing(real, 0) + 1));
        out.append('L').append(superName).append(';');
        interfaces.forEach(i -> out.append('L').append(i).append(';'));
        return out.toString();
    }

    byte[] write(String real, Holdings held) {
        ClassReader reader = reader(real);
        if (reader == null) {
            throw new IllegalArgumentException("scala-library has no class " + real);
        }
        boolean isInterface = (reader.getAccess() & Opcodes.ACC_INTERFACE) != 0;
        List<String> supers = new ArrayList<>();
        Set<String> interfaces = new LinkedHashSet<>();
        supertypes(real, held, true, supers, interfaces);
        String superName = supers.isEmpty() ? "java/lang/Object" : supers.get(0);
        String[] realSignature = new String[1];
        List<Member> constructors = new ArrayList<>();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int v, int access, String name, String sig, String sup, String[] ifs) {
                realSignature[0] = sig;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                if (name.equals("<init>") && (access & Opcodes.ACC_PRIVATE) == 0) {
                    constructors.add(member(access, desc, sig, false));
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);

        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V1_8, reader.getAccess() & ~Opcodes.ACC_SYNTHETIC, real,
                classSignature(realSignature[0], superName, interfaces), superName,
                interfaces.toArray(new String[0]));
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visitInnerClass(String name, String outer, String inner, int access) {
                if (name.equals(real) || real.equals(outer)) {
                    writer.visitInnerClass(name, outer, inner, access);
                }
            }
        }, ClassReader.SKIP_CODE);
        for (Member c : constructors) {
            writer.visitMethod(c.access, "<init>", c.desc, c.signature, null).visitEnd();
        }
        // Members a held supertype also holds (same name and parameters) are written erased, so that
        // they override it rather than stand beside it as a second generic method.
        Set<String> inherited = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(reader.getSuperName());
        todo.addAll(List.of(reader.getInterfaces()));
        for (int k = 0; k < todo.size(); k++) {
            ClassReader above = todo.get(k) == null ? null : reader(todo.get(k));
            if (above == null) {
                continue;
            }
            held.members.getOrDefault(todo.get(k), Set.of())
                    .forEach(nameDesc -> inherited.add(nameDesc.substring(0, nameDesc.indexOf(')') + 1)));
            todo.add(above.getSuperName());
            todo.addAll(List.of(above.getInterfaces()));
        }
        for (String nameDesc : held.members.getOrDefault(real, Set.of())) {
            Member m = find(real, nameDesc);
            String memberName = nameDesc.substring(0, nameDesc.length() - m.desc.length());
            // A member inherited from a generic supertype may name that type's variables (Repr, This,
            // CC), which the view class doesn't declare: such a member is written erased.
            // Scala writes some signatures that don't agree with the descriptor (a compound type as
            // Object): those are written erased too.
            String signature = m.signature == null || (!m.owner.equals(real) && foreignTypeVariables(m.signature))
                    || !agrees(m.signature, m.desc) || inherited.contains(nameDesc.substring(0, nameDesc.indexOf(')') + 1))
                    ? null : m.signature;
            int access = m.access & ~(Opcodes.ACC_SYNTHETIC | Opcodes.ACC_BRIDGE);
            if (!isInterface && (reader.getAccess() & Opcodes.ACC_ABSTRACT) == 0) {
                access &= ~Opcodes.ACC_ABSTRACT;
            }
            if (isInterface && (access & Opcodes.ACC_STATIC) == 0) {
                access |= Opcodes.ACC_ABSTRACT;
            }
            if (m.field) {
                writer.visitField(access, memberName, m.desc, signature, null).visitEnd();
            } else {
                writer.visitMethod(access, memberName, m.desc, signature, null).visitEnd();
            }
        }
        writer.visitEnd();
        return writer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        Path viewDir = Paths.get(args[0]);
        Path out = Paths.get(args[2]);
        Holdings held = new Holdings();
        try (Stream<Path> files = Files.list(viewDir)) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                String name = file.getFileName().toString();
                if (name.startsWith("members-") && name.endsWith(".txt")) {
                    held.read(file);
                }
            }
        }
        View view = new View(args[1]);
        for (String real : held.classes) {
            Path file = out.resolve(real + ".class");
            Files.createDirectories(file.getParent());
            Files.write(file, view.write(real, held));
        }
        System.out.println("View: wrote " + held.classes.size() + " classes of scala-library");
    }
}
