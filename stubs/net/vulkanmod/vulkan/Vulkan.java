// Stand-in for VulkanMod's Vulkan: the depth format a GPU would choose.
package net.vulkanmod.vulkan;

import static org.lwjgl.vulkan.VK10.VK_FORMAT_D32_SFLOAT;

public class Vulkan {
	public static int getDefaultDepthFormat() {
		return VK_FORMAT_D32_SFLOAT;
	}
}
