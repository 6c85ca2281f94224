// Stand-in for Minecraft's CommandSourceStack: a server and a permission level; messages go to the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer m_81377_, int permission) {
	public boolean m_6761_(int level) {
		return permission >= level;
	}

	public void m_288197_(Supplier<Component> message, boolean broadcast) {
		System.out.println(message.get().text());
	}
}
