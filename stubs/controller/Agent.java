// Controller stand-in (not part of the library): the Java agent that links the natives of the
// library's classes to the stand-in in this folder, as the controller's VM links them to itself.
package controller;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * As each com.cylalio class loads, each native method gets a body that calls the static method
 * of the same name and descriptor in controller.X for com.cylalio.X (an instance native passes
 * its object first), and StartupThread.main calls the application named to the Launcher.
 */
public final class Agent implements ClassFileTransformer {
    private static final String LIBRARY = "com/cylalio/";

    public static void premain(String arguments, Instrumentation instrumentation) {
        instrumentation.addTransformer(new Agent());
    }

    public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                            ProtectionDomain domain, byte[] bytes) {
        if (name == null || !name.startsWith(LIBRARY)) return null;
        try {
            ClassReader reader = new ClassReader(bytes);
            ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            reader.accept(new Linker(writer, name), 0);
            return writer.toByteArray();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final class Linker extends ClassVisitor {
        private final String mClassName;

        Linker(ClassVisitor next, String className) {
            super(Opcodes.ASM9, next);
            mClassName = className;
        }

        public MethodVisitor visitMethod(int access, String name, String descriptor,
                                         String signature, String[] exceptions) {
            boolean startup = mClassName.endsWith("/StartupThread") && name.equals("main");
            if ((access & Opcodes.ACC_NATIVE) == 0 && !startup)
                return super.visitMethod(access, name, descriptor, signature, exceptions);

            MethodVisitor body = super.visitMethod(access & ~Opcodes.ACC_NATIVE, name, descriptor,
                                                   signature, exceptions);
            boolean isStatic = (access & Opcodes.ACC_STATIC) != 0;
            String owner = "controller/" + mClassName.substring(LIBRARY.length());
            String target = isStatic ? descriptor : "(Ljava/lang/Object;" + descriptor.substring(1);
            if (startup) {
                owner = "controller/Launcher";
                name = "application";
            }
            forward(body, isStatic, descriptor, owner, name, target);
            return null;
        }
    }

    /** Writes a body that passes the method's object (unless static) and arguments to owner.name. */
    public static void forward(MethodVisitor body, boolean isStatic, String descriptor,
                               String owner, String name, String target) {
        body.visitCode();
        int slot = 0;
        if (!isStatic) body.visitVarInsn(Opcodes.ALOAD, slot++);
        for (Type argument : Type.getArgumentTypes(descriptor)) {
            body.visitVarInsn(argument.getOpcode(Opcodes.ILOAD), slot);
            slot += argument.getSize();
        }
        body.visitMethodInsn(Opcodes.INVOKESTATIC, owner, name, target, false);
        body.visitInsn(Type.getReturnType(descriptor).getOpcode(Opcodes.IRETURN));
        body.visitMaxs(0, 0);
        body.visitEnd();
    }
}
