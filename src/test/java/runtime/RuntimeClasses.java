package runtime;

import com.cylalio.vm.VM;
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
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * The JVM loads no java.* class of ours, so this loads the compiled runtime classes under test
 * as runtime.lang.X (runtime.util.Random); everything else they name stays the JDK's.
 */
final class RuntimeClasses extends ClassLoader {
    private static final String[] UNDER_TEST = {
        "java/lang/Math", "java/lang/StringBuilder", "java/lang/StringBuffer", "java/lang/Integer",
        "java/lang/Long", "java/util/Random"};
    private final Map<String, String> mRenamed = new HashMap<>();
    private final Path mClasses;

    RuntimeClasses() {
        super(RuntimeClasses.class.getClassLoader());
        for (String name : UNDER_TEST) mRenamed.put(name, "runtime" + name.substring(name.indexOf('/')));
        try {
            mClasses = Paths.get(VM.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
        for (Map.Entry<String, String> entry : mRenamed.entrySet()) {
            if (!entry.getValue().equals(name.replace('.', '/'))) continue;
            try {
                ClassReader reader = new ClassReader(Files.readAllBytes(mClasses.resolve(entry.getKey() + ".class")));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, new SimpleRemapper(mRenamed)), 0);
                byte[] bytes = writer.toByteArray();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        throw new ClassNotFoundException(name);
    }

    /** Calls the static method of the renamed class whose parameters take these arguments. */
    Object call(String className, String method, Object... arguments) throws Exception {
        return invoke(loadClass(className), null, method, arguments);
    }

    static Object invoke(Class<?> type, Object target, String method, Object... arguments) throws Exception {
        Class<?>[] parameters = new Class<?>[arguments.length];
        for (int i = 0; i < arguments.length; i++)
            parameters[i] = (Class<?>) arguments[i].getClass().getField("TYPE").get(null);
        try {
            return type.getMethod(method, parameters).invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }
}
