// Stand-in for Fabric Loader and Mixin's @Overwrite.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.util.Annotations;

public class Launcher extends ClassLoader {
	private final Map<String, ClassNode> targets = new HashMap<>();

	private Launcher() {
		super(Launcher.class.getClassLoader());
	}

	private JsonObject json(String name) {
		return new JsonParser().parse(new InputStreamReader(getResourceAsStream(name))).getAsJsonObject();
	}

	private ClassNode read(String name) throws Exception {
		var node = new ClassNode();
		new ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, 0);
		return node;
	}

	public static ClassLoader launch() throws Exception {
		var loader = new Launcher();
		var mod = loader.json("fabric.mod.json");
		for (var name : mod.getAsJsonArray("mixins")) {
			var config = loader.json(name.getAsString());
			for (var mixin : config.getAsJsonArray("mixins")) {
				var source = loader.read(config.get("package").getAsString() + "." + mixin.getAsString());
				for (Type type : Annotations.<List<Type>>getValue(Annotations.getInvisible(source, Mixin.class))) {
					var target = type.getClassName();
					var node = loader.targets.get(target);
					if (node == null)
						loader.targets.put(target, node = loader.read(target));
					// Only methods carrying @Overwrite are copied, replacing any target method
					// with the same name and descriptor. Injectors, shadows and fields in the
					// mixin are ignored here, while Mixin applies them.
					for (var method : source.methods)
						if (Annotations.getVisible(method, Overwrite.class) != null) {
							node.methods.removeIf(old -> old.name.equals(method.name) && old.desc.equals(method.desc));
							node.methods.add(method);
						}
				}
			}
		}
		for (var name : mod.getAsJsonObject("entrypoints").getAsJsonArray("main"))
			((ModInitializer) loader.loadClass(name.getAsString()).getConstructor().newInstance()).onInitialize();
		return loader;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		var node = targets.remove(name);
		if (node == null)
			return super.loadClass(name, resolve);
		var writer = new ClassWriter(0);
		node.accept(writer);
		var bytes = writer.toByteArray();
		return defineClass(name, bytes, 0, bytes.length);
	}

	public static void main(String[] args) throws Throwable {
		var vulkanFormat = launch().loadClass("net.vulkanmod.gl.GlUtil").getMethod("vulkanFormat", int.class, int.class);
		System.out.println(MethodHandles.lookup().unreflect(vulkanFormat).invoke(Integer.decode(args[0]), Integer.decode(args[1])));
	}
}
