/*
 * Gathers every mixin class named by the mods' configs in premain, keyed by the internal name of
 * its target, and only then registers the transformer. transform then rewrites the bytes of each
 * listed class as it loads, and gives null for all others.
 */
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Stand-in for Mixin's runtime: a Java agent that reads the mixin configs named by each
 * {@code fabric.mod.json} and weaves their mixins into the target classes as those load.
 * Interface mixins become interfaces of the target with their accessors and invokers made;
 * class mixins have their members copied in and their {@code @Inject} handlers called at
 * {@code HEAD} or before each return of the named methods.
 */
public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String PKG = "Lorg/spongepowered/asm/mixin/";
    private static final String CALLBACK = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    /** Mixins by the internal name of the class they are woven into. */
    private final Map<String, List<ClassNode>> mixins = new HashMap<>();

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinAgent agent = new MixinAgent();
        for (JsonObject mod : FabricLoader.mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
                JsonObject config = FabricLoader.readJson(ClassLoader.getSystemResource(name)).getAsJsonObject();
                String pkg = config.get("package").getAsString();
                // Reads the client array on every side and never reads a server array, unlike
                // Mixin configs, which apply client mixins only on the client and server mixins
                // only on a dedicated server.
                for (String side : new String[] {"mixins", "client"}) {
                    if (!config.has(side)) continue;
                    for (JsonElement mixin : config.getAsJsonArray(side)) agent.add(pkg + "." + mixin.getAsString());
                }
            }
        }
        instrumentation.addTransformer(agent);
    }

    private void add(String className) throws IOException {
        ClassNode mixin = new ClassNode();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) throw new IOException("mixin class not found: " + className);
            new ClassReader(in).accept(mixin, ClassReader.SKIP_FRAMES);
        }
        @SuppressWarnings("unchecked")
        List<Type> targets = (List<Type>) value(annotation(mixin.invisibleAnnotations, "Mixin"), "value");
        for (Type target : targets) mixins.computeIfAbsent(target.getInternalName(), k -> new ArrayList<>()).add(mixin);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        List<ClassNode> list = mixins.get(className);
        if (list == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
            for (ClassNode mixin : list) weave(target, mixin);
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                @Override
                protected String getCommonSuperClass(String a, String b) {
                    // A class that is being woven cannot be loaded to ask; Object keeps the frame valid.
                    try {
                        return super.getCommonSuperClass(a, b);
                    } catch (Throwable e) {
                        return "java/lang/Object";
                    }
                }
            };
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable e) {
            // The JVM would drop a transformer's exception and load the class unwoven; the load stops here instead.
            System.err.println("Mixin apply failed for " + className + ": " + e.getMessage());
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    private static void weave(ClassNode target, ClassNode source) {
        if ((source.access & ACC_INTERFACE) != 0) {
            target.interfaces.add(source.name);
            for (MethodNode method : source.methods) accessor(target, method);
            return;
        }
        // The mixin's own name becomes the target's, so that its shadows and calls land on the target.
        ClassNode mixin = new ClassNode();
        source.accept(new ClassRemapper(mixin, new SimpleRemapper(source.name, target.name)));
        for (FieldNode field : mixin.fields) {
            if (annotation(field.invisibleAnnotations, "Shadow") != null) field(target, field.name);
            else target.fields.add(field);
        }
        List<MethodNode> original = new ArrayList<>(target.methods);
        for (MethodNode method : mixin.methods) {
            // Constructors and static initialisers of the mixin are dropped, so its field
            // initialisers never run in this stub, whereas Mixin merges them into the target's.
            if (method.name.startsWith("<")) continue;
            if (annotation(method.invisibleAnnotations, "Shadow") != null) {
                method(original, method.name, method.desc);
                continue;
            }
            // Methods keep their own names on the target here, whereas Mixin renames injector
            // handlers with a generated prefix.
            target.methods.add(method);
            AnnotationNode inject = annotation(method.invisibleAnnotations, "injection/Inject");
            if (inject == null) continue;
            String at = (String) value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value");
            boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
            for (Object spec : (List<?>) value(inject, "method")) {
                String name = (String) spec;
                int paren = name.indexOf('(');
                MethodNode into = method(original, paren < 0 ? name : name.substring(0, paren), paren < 0 ? null : name.substring(paren));
                inject(target, into, method, at, cancellable);
            }
        }
    }

    /** Calls the handler at the start of the method, or before each of its returns. */
    private static void inject(ClassNode target, MethodNode into, MethodNode handler, String at, boolean cancellable) {
        int info = into.maxLocals++;
        if (at.equals("HEAD")) {
            InsnList call = call(target, into, handler, info);
            if (cancellable) {
                LabelNode go = new LabelNode();
                call.add(new VarInsnNode(ALOAD, info));
                call.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "isCancelled", "()Z"));
                call.add(new JumpInsnNode(IFEQ, go));
                call.add(new InsnNode(RETURN));
                call.add(go);
            }
            into.instructions.insert(call);
        } else if (at.equals("RETURN")) {
            for (AbstractInsnNode insn : into.instructions.toArray())
                if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) into.instructions.insertBefore(insn, call(target, into, handler, info));
        } else {
            // Any other @At value stops the weave with an exception in this stub, unlike Mixin,
            // which also supports points such as TAIL and INVOKE.
            throw new IllegalStateException("unsupported @At " + at);
        }
    }

    private static InsnList call(ClassNode target, MethodNode into, MethodNode handler, int info) {
        InsnList call = new InsnList();
        boolean handlerStatic = (handler.access & ACC_STATIC) != 0;
        if (!handlerStatic) call.add(new VarInsnNode(ALOAD, 0));
        // A handler may take the target's arguments before its CallbackInfo, or the CallbackInfo alone.
        if (Type.getArgumentTypes(handler.desc).length > 1) {
            int slot = (into.access & ACC_STATIC) != 0 ? 0 : 1;
            for (Type arg : Type.getArgumentTypes(into.desc)) {
                call.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
                slot += arg.getSize();
            }
        }
        call.add(new TypeInsnNode(NEW, CALLBACK));
        call.add(new InsnNode(DUP));
        call.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK, "<init>", "()V"));
        call.add(new InsnNode(DUP));
        call.add(new VarInsnNode(ASTORE, info));
        call.add(new MethodInsnNode(handlerStatic ? INVOKESTATIC : INVOKESPECIAL, target.name, handler.name, handler.desc));
        return call;
    }

    /** Implements an {@code @Accessor} or {@code @Invoker} method of an interface mixin on the target. */
    private static void accessor(ClassNode target, MethodNode method) {
        String field = (String) value(annotation(method.invisibleAnnotations, "gen/Accessor"), "value");
        String invoked = (String) value(annotation(method.invisibleAnnotations, "gen/Invoker"), "value");
        if (field == null && invoked == null) return;
        MethodNode made = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        made.visitVarInsn(ALOAD, 0);
        int slot = 1;
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            made.visitVarInsn(arg.getOpcode(ILOAD), slot);
            slot += arg.getSize();
        }
        if (invoked != null) {
            MethodNode callee = method(target.methods, invoked, null);
            made.visitMethodInsn((callee.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL, target.name, invoked, callee.desc, false);
        } else {
            made.visitFieldInsn(slot == 1 ? GETFIELD : PUTFIELD, target.name, field, field(target, field).desc);
        }
        made.visitInsn(Type.getReturnType(method.desc).getOpcode(IRETURN));
        target.methods.add(made);
    }

    private static FieldNode field(ClassNode target, String name) {
        for (FieldNode field : target.fields) if (field.name.equals(name)) return field;
        throw new IllegalStateException("no field " + target.name + "." + name);
    }

    private static MethodNode method(List<MethodNode> methods, String name, String desc) {
        for (MethodNode method : methods)
            if (method.name.equals(name) && (desc == null || method.desc.equals(desc))) return method;
        throw new IllegalStateException("no method " + name + (desc == null ? "" : desc));
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String name) {
        if (annotations != null)
            for (AnnotationNode annotation : annotations) if (annotation.desc.equals(PKG + name + ";")) return annotation;
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        if (annotation == null || annotation.values == null) return null;
        for (int i = 0; i < annotation.values.size(); i += 2)
            if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
        return null;
    }
}
