// Stand-in for VulkanMod's GlUtil; GlUtilMixin overwrites vulkanFormat.
package net.vulkanmod.gl;

public class GlUtil {
	public static int vulkanFormat(int glFormat, int type) {
		throw new IllegalStateException("GlUtilMixin not applied");
	}
}
