/*
 * Defines the library's compiled replacements for a few JDK classes under runtime names, reading
 * them from beside VM. findClass first passes the bytes through a remapper, which rewrites every
 * reference to a listed class to its new name. It then passes them through JdkNatives, which gives
 * each native method a body that calls the JDK class. Tests reach the loaded classes by reflection
 * through call and invoke.
 */
package runtime;

import com.cylalio.vm.VM;
import controller.Agent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * The JVM loads no java.* class of ours, so this loads the compiled runtime classes under test
 * as runtime.lang.X (runtime.util.Random); everything else they name stays the JDK's, and their
 * natives call the JDK class's static method of the same name.
 */
final class RuntimeClasses extends ClassLoader {
    private static final String[] UNDER_TEST = {
        "java/lang/Math", "java/lang/StringBuilder", "java/lang/StringBuffer", "java/lang/Integer",
        "java/lang/Long", "java/util/Random"};
    private final Map<String, String> mRenamed = new HashMap<>();
    private final Path mClasses;

    RuntimeClasses() {
        this(UNDER_TEST);
    }

    RuntimeClasses(String... underTest) {
        super(RuntimeClasses.class.getClassLoader());
        // Keys and values are both internal names: java/lang/Math maps to runtime/lang/Math. The
        // same map also drives the remapper in findClass.
        for (String name : underTest) mRenamed.put(name, "runtime" + name.substring(name.indexOf('/')));
        try {
            // Class files are read from beneath this location, found by their JDK internal name.
            mClasses = Paths.get(VM.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
        for (Map.Entry<String, String> entry : mRenamed.entrySet()) {
            // Only names that are values in the map are defined here; any other name that reaches
            // this loader ends in ClassNotFoundException.
            if (!entry.getValue().equals(name.replace('.', '/'))) continue;
            try {
                ClassReader reader = new ClassReader(Files.readAllBytes(mClasses.resolve(entry.getKey() + ".class")));
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                // JdkNatives sits after the remapper, so the owner it forwards to is written out
                // unchanged: the JDK name, not the renamed one. COMPUTE_MAXS fills in the stack
                // sizes that the forwarded bodies leave at zero.
                reader.accept(new ClassRemapper(new JdkNatives(writer, entry.getKey()), new SimpleRemapper(mRenamed)), 0);
                byte[] bytes = writer.toByteArray();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static final class JdkNatives extends ClassVisitor {
        private final String mJdkClass;

        JdkNatives(ClassVisitor next, String jdkClass) {
            super(Opcodes.ASM9, next);
            mJdkClass = jdkClass;
        }

        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            MethodVisitor method = super.visitMethod(access & ~Opcodes.ACC_NATIVE, name, descriptor, signature, exceptions);
            if ((access & Opcodes.ACC_NATIVE) == 0) return method;
            // Every native is forwarded as a static call. Returning null keeps the reader from
            // adding anything after the body that forward has ended.
            Agent.forward(method, true, descriptor, mJdkClass, name, descriptor);
            return null;
        }
    }

    /** Calls the static method of the renamed class whose parameters take these arguments. */
    Object call(String className, String method, Object... arguments) throws Exception {
        return invoke(loadClass(className), null, method, arguments);
    }

    static Object invoke(Class<?> type, Object target, String method, Object... arguments) throws Exception {
        Class<?>[] parameters = new Class<?>[arguments.length];
        // The overload is picked from each boxed argument's TYPE field, so 2.5f selects a float
        // parameter. An argument that is not a primitive wrapper has no such field and throws.
        for (int i = 0; i < arguments.length; i++)
            parameters[i] = (Class<?>) arguments[i].getClass().getField("TYPE").get(null);
        try {
            return type.getMethod(method, parameters).invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception in place of the reflection wrapper.
            throw (Exception) e.getCause();
        }
    }
}
