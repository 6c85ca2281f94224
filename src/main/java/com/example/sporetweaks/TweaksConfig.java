/*
 * Builds the common config spec in a static initializer, grouping gate settings under progression
 * and collapse settings under dome, and exposes each value as a static handle. The handlers call
 * get() on these handles each time their events fire instead of caching the values.
 */
package com.example.sporetweaks;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config.
 */
public final class TweaksConfig {

	public static final ForgeConfigSpec SPEC;

	// ===== Progression gate =====
	public static final ForgeConfigSpec.BooleanValue GATE_ENABLED;
	public static final ForgeConfigSpec.ConfigValue<String> TRIGGER_ENTITY;
	public static final ForgeConfigSpec.ConfigValue<String> PROTO_ENTITY;
	/**
	 * ProtoGate multiplies this by 20 to get ticks; the upper bound 86400 is one day in seconds.
	 */
	public static final ForgeConfigSpec.IntValue DELAY_SECONDS;
	public static final ForgeConfigSpec.BooleanValue DEFER_BLOCKED;

	// ===== Dome collapse =====
	public static final ForgeConfigSpec.BooleanValue DOME_ENABLED;
	/**
	 * Both the scan cube and the sphere test use it, so at the maximum of 128 up to 257 by 257
	 * columns around the death spot are checked.
	 */
	public static final ForgeConfigSpec.IntValue DOME_RADIUS;
	public static final ForgeConfigSpec.IntValue DOME_START_DELAY_TICKS;
	/**
	 * The lower bound of 1 means every started job loses at least one queued position per tick and
	 * so always ends.
	 */
	public static final ForgeConfigSpec.IntValue DOME_BLOCKS_PER_TICK;
	/**
	 * Multiplied by a random fraction per block when building sort keys; at 0 the key is the plain
	 * y.
	 */
	public static final ForgeConfigSpec.DoubleValue DOME_JITTER;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DOME_NAMESPACES;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DOME_BLOCK_IDS;

	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

		b.push("progression");
		// Checked by ProtoGate's death and join handlers only. Turning it off stops both arming
		// and blocking, but a countdown already armed still opens and a queued spawn still appears
		// through onTick.
		GATE_ENABLED = b.comment("Block the Proto Hivemind from spawning until the trigger mob has died and the delay has passed.")
				.define("gateProto", true);
		TRIGGER_ENTITY = b.comment("Registry ID of the mob whose death starts the countdown.")
				.define("triggerEntity", "legendary_monsters:obliterator");
		PROTO_ENTITY = b.comment("Registry ID of the Proto Hivemind entity.")
				.define("protoEntity", "spore:proto");
		DELAY_SECONDS = b.comment("Seconds between the trigger mob dying and the Proto being allowed to spawn.")
				.defineInRange("delaySeconds", 600, 0, 86400);
		DEFER_BLOCKED = b.comment(
				"If true, a Proto spawn that gets blocked is remembered and spawned at the same spot once the gate opens.",
				"If false, blocked spawns are simply cancelled and Spore has to try again on its own.")
				.define("deferBlockedSpawn", true);
		b.pop();

		b.push("dome");
		DOME_ENABLED = b.comment("Dismantle the Proto's dome block by block when the Proto dies.")
				.define("collapseDome", true);
		DOME_RADIUS = b.comment("Search radius (blocks) around the Proto's death position.")
				.defineInRange("radius", 48, 8, 128);
		DOME_START_DELAY_TICKS = b.comment("Ticks to wait after the Proto dies before the collapse begins.")
				.defineInRange("startDelayTicks", 40, 0, 1200);
		DOME_BLOCKS_PER_TICK = b.comment("Blocks removed per tick. Lower = slower and more dramatic.")
				.defineInRange("blocksPerTick", 30, 1, 2000);
		DOME_JITTER = b.comment("How ragged the top-down collapse is. 0 = clean layers, higher = messier.")
				.defineInRange("jitter", 6.0, 0.0, 64.0);
		// When this list is non-empty, DomeCollapse ignores the namespace list entirely; its
		// elements are compared with the full namespace:path key.
		DOME_BLOCK_IDS = b.comment(
				"If non-empty, ONLY these exact block IDs are removed (takes priority over namespaces).",
				"Example: [\"spore:biomass_block\"]")
				.defineListAllowEmpty("blockIds", List.of(), o -> o instanceof String);
		// Only the namespace part of each block key is compared with these entries, so an entry
		// holding a path never matches; like blockIds, only String elements pass the predicate.
		DOME_NAMESPACES = b.comment(
				"Used when blockIds is empty: remove every block from these mod namespaces inside the radius.")
				.defineListAllowEmpty("namespaces", List.of("spore"), o -> o instanceof String);
		b.pop();

		// Built after both sections are popped; the mod constructor registers it as the COMMON
		// config.
		SPEC = b.build();
	}

	/**
	 * No instances; every member is static.
	 */
	private TweaksConfig() {
	}
}
