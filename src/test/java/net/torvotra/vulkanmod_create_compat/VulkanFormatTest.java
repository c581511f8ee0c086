/*
 * Loads GlUtil through the Launcher's patched class loader and calls its vulkanFormat method
 * through a method handle. It checks that GL format and type pairs map to the expected Vulkan
 * formats, and that unsupported pairs throw IllegalStateException with a specific message.
 */
package net.torvotra.vulkanmod_create_compat;

import static org.junit.Assert.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.*;
import static org.lwjgl.vulkan.VK10.*;

import java.lang.invoke.MethodHandles;
import net.fabricmc.loader.Launcher;
import org.junit.Test;

public class VulkanFormatTest {
	@Test
	public void launchedMixinMapsFormats() throws Throwable {
		// The class has to come from the loader that launch returns. The GlUtil class on the
		// ordinary classpath only throws.
		var vulkanFormat = MethodHandles.lookup()
				.unreflect(Launcher.launch().loadClass("net.vulkanmod.gl.GlUtil").getMethod("vulkanFormat", int.class, int.class));
		assertEquals(VK_FORMAT_R8G8B8A8_UNORM, vulkanFormat.invoke(GL_RGBA8, GL_UNSIGNED_BYTE));
		assertEquals(VK_FORMAT_B8G8R8A8_UNORM, vulkanFormat.invoke(GL_BGRA, GL_UNSIGNED_INT_8_8_8_8_REV));
		// GL_UNSIGNED_INT_8_8_8_8_REV is passed in the format position here, and the result is
		// still expected to be R8G8B8A8_UNORM.
		assertEquals(VK_FORMAT_R8G8B8A8_UNORM, vulkanFormat.invoke(GL_UNSIGNED_INT_8_8_8_8_REV, GL_UNSIGNED_BYTE));
		assertEquals(VK_FORMAT_D32_SFLOAT, vulkanFormat.invoke(GL_DEPTH_COMPONENT, GL_FLOAT));
		// The expected message ends with the decimal value of the rejected constant.
		assertEquals("Unexpected type: " + GL_FLOAT,
				assertThrows(IllegalStateException.class, () -> vulkanFormat.invoke(GL_RGBA, GL_FLOAT)).getMessage());
		assertEquals("Unexpected format: " + GL_RGB,
				assertThrows(IllegalStateException.class, () -> vulkanFormat.invoke(GL_RGB, GL_UNSIGNED_BYTE)).getMessage());
	}
}
