// Stand-in for brigadier's CommandDispatcher: literal nodes only.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) {
		LiteralArgumentBuilder<S> node = root;
		for (String word : input.trim().split(" +")) {
			node = node.children.get(word);
			// Brigadier throws CommandSyntaxException here, not IllegalArgumentException.
			if (node == null || !node.requirement.test(source)) throw new IllegalArgumentException("Unknown command: " + input);
		}
		if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
		return node.command.applyAsInt(new CommandContext<>(source));
	}
}
