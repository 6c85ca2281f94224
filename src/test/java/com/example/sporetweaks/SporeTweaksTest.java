/*
 * Starts the server harness in a temporary game folder, drives it with console lines and checks
 * their replies and the world state. start writes an optional config and returns the startup log;
 * run sends summons, kills, ticks, fills and mod commands. The tests cover the gate's countdown
 * and queued Proto, its commands, a restart, config warnings and the dome collapse.
 */
package com.example.sporetweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;

/** Starts the stand-in server as Main does, in a temporary game folder, and drives it with console lines. */
class SporeTweaksTest {

	/**
	 * Summoning and at once killing the obliterator gives the death that starts the gate countdown
	 * in the tests below.
	 */
	private static final String TRIGGER = "summon legendary_monsters:obliterator 0 64 0; kill legendary_monsters:obliterator; ";
	/**
	 * Turns the gate off and ends inside [dome], so dome keys can be appended.
	 */
	private static final String NO_GATE = "[progression]\ngateProto = false\n[dome]\n";
	private static final String OPEN_WAITING = "Proto gate: OPEN (queued Proto waiting for its chunk to load)";

	@TempDir
	Path dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private String start(String config) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		if (config != null) Files.writeString(dir.resolve("config/sporetweaks-common.toml"), config);
		System.setOut(new PrintStream(out, true));
		out.reset();
		Main.start(dir.toFile(), SporeTweaks.class.getName());
		return out.toString();
	}

	/** Runs the console lines split on "; " and returns what the last one printed. */
	private String run(String lines) {
		for (String line : lines.split("; ")) {
			out.reset();
			Main.run(line);
		}
		return out.toString().trim();
	}

	@Test
	void gateQueuesTheProtoUntilTheCountdownEnds() throws Exception {
		start(null);
		assertTrue(run("summon spore:proto 3 64 -2").endsWith("The spawn of spore:proto was cancelled"));
		// The countdown is 12000 ticks: after 11999 the Proto still waits, and the next tick
		// spawns it.
		assertEquals("spore:proto: 0", run(TRIGGER + "tick 11999; count spore:proto"));
		assertEquals("spore:proto: 1", run("tick 1; count spore:proto"));
		// Entity 0 is the Proto, as the obliterator was removed on death; it spawns at its
		// summoned spot.
		assertEquals("BlockPos{x=3, y=64, z=-2}", Main.server.m_129783_().entities.get(0).m_20183_().toString());
	}

	@Test
	void commandsShowOpenAndResetTheGate() throws Exception {
		start(null);
		// 10 ticks in, 11990 remain, shown as 599s.
		assertEquals("Proto gate: CLOSED, opens in 599s. A Proto spawn is queued.", run(TRIGGER + "tick 10; summon spore:proto 0 64 0; sporetweaks status"));
		assertEquals("Proto gate: OPEN", run("sporetweaks unlock; tick 10; sporetweaks status"));
		assertEquals("spore:proto: 1", run("count spore:proto"));
		// The status has no queued spawn, so the second reset also dropped the Proto queued after
		// the first.
		assertEquals("Proto gate: CLOSED, waiting for the trigger mob to die.", run("sporetweaks reset; summon spore:proto 0 64 0; sporetweaks reset; sporetweaks status"));
		// Permission level 1 is refused, which the dispatcher reports as IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> Main.server.dispatcher.execute("sporetweaks status", new CommandSourceStack(Main.server, 1)));
	}

	@Test
	void gateStateSurvivesARestart() throws Exception {
		start(null);
		run(TRIGGER + "summon spore:proto 0 64 0; stop");
		start(null);
		// The new level's game time starts at 0 and no ticks ran before the stop, so all 600s
		// remain.
		assertEquals("Proto gate: CLOSED, opens in 600s. A Proto spawn is queued.", run("sporetweaks status"));
		run("sporetweaks unlock; stop");
		start(null);
		assertEquals(OPEN_WAITING, run("sporetweaks status"));
		assertEquals("spore:proto: 1", run("tick 20; count spore:proto"));
	}

	@Test
	void protoDeathCollapsesTheDomeTopDown() throws Exception {
		start(NO_GATE + "jitter = 0.0\nblocksPerTick = 2\n");
		// One stone under three biomass blocks at y 60 to 62, plus biomass 49 blocks away on z:
		// four biomass.
		run("fill 0 59 0 0 59 0 minecraft:stone; fill 0 60 0 0 62 0 spore:biomass_block; fill 0 64 49 0 64 49 spore:biomass_block");
		assertEquals("spore:biomass_block: 4", run("summon spore:proto 0 64 0; kill spore:proto; tick 39; count spore:biomass_block"));
		// At the 40th tick two go, as blocksPerTick is 2, while y 60 stands, so removal starts at
		// the top.
		assertEquals("spore:biomass_block: 2", run("tick 1; count spore:biomass_block"));
		assertFalse(Main.server.m_129783_().m_8055_(new BlockPos(0, 60, 0)).m_60795_());
		assertEquals("spore:biomass_block: 1", run("tick 1; count spore:biomass_block"));
		assertEquals("minecraft:stone: 1", run("count minecraft:stone"));
	}

	@Test
	void unknownEntityIdsAreWarnedAboutAtStart() throws Exception {
		// Only legendary_monsters:obliterator is registered, so the bare 'obliterator' matches no
		// entity.
		String log = start("[progression]\ntriggerEntity = \"obliterator\"\n");
		assertTrue(log.contains("WARN com.example.sporetweaks.SporeTweaks - [SporeTweaks] Entity ID 'obliterator' does not exist"), log);
		assertFalse(log.contains("spore:proto"), log);
	}

	@Test
	void gateKeepsTheFirstCountdownAndOneQueuedSpawn() throws Exception {
		start(null);
		run("summon spore:proto 0 400 0; summon spore:proto 5 64 5; " + TRIGGER + "tick 100; " + TRIGGER);
		// 11900 ticks left shows as 595s, so the second death kept the first countdown.
		assertEquals("Proto gate: CLOSED, opens in 595s. A Proto spawn is queued.", run("sporetweaks status"));
		assertEquals(OPEN_WAITING, run("sporetweaks unlock; tick 20; sporetweaks status"));
		// Nothing spawns, which fits the y 400 spawn, above the 320 build height, being the one
		// kept.
		assertEquals("spore:proto: 0", run("count spore:proto"));
		start("[progression]\ndeferBlockedSpawn = false\n");
		assertEquals("spore:proto: 0", run("summon spore:proto 0 64 0; sporetweaks unlock; tick 20; count spore:proto"));
	}

	@Test
	void domeMatchesOnlyBlockIdsAndDropsCollapsesAtStop() throws Exception {
		start(NO_GATE + "blockIds = [\"minecraft:stone\"]\n");
		run("fill 0 60 0 0 60 0 minecraft:stone; fill 0 61 0 0 61 0 spore:biomass_block; summon spore:proto 0 64 0; kill spore:proto; tick 41");
		assertEquals("minecraft:stone: 0", run("count minecraft:stone"));
		assertEquals("spore:biomass_block: 1", run("count spore:biomass_block"));
		assertTrue(run("summon spore:proto 0 64 0; kill spore:proto").contains("no dome blocks matched"));
		// stop drops this death's pending collapse, so 100 later ticks leave the stone.
		run("fill 0 60 0 0 60 0 minecraft:stone; summon spore:proto 0 64 0; kill spore:proto; stop; tick 100");
		assertEquals("minecraft:stone: 1", run("count minecraft:stone"));
	}
}
