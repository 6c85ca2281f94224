/*
 * When a living entity whose registry id equals the configured Proto id dies on the server,
 * onDeath scans a sphere around where it died. It keeps the non-empty blocks whose registry key
 * passes the configured id or namespace filter and queues their packed positions, ordered by
 * height plus a random offset. Each queue becomes a Job in the shared static JOBS list, stamped
 * with the game time at which removal may start. At the end of every server tick, onTick drains
 * each started job by up to the configured count and drops it once empty. onServerStopping empties
 * the list so no job outlives the server.
 */
package com.example.sporetweaks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * When the Proto Hivemind dies, dismantle its dome block by block — top down, with a slight
 * random jitter so the dome looks like it's being torn apart rather than vanishing in clean
 * layers. Blocks are removed gradually, a configurable number per tick.
 */
public class DomeCollapse {

	/** A queued block plus a randomized sort key (higher = removed earlier = nearer the top). */
	private record Target(long pos, double order) {
	}

	/**
	 * One pending collapse: the level it runs in, its positions in removal order, and the level
	 * game time before which onTick leaves it untouched.
	 */
	private static final class Job {
		final ServerLevel level;
		final ArrayDeque<Long> queue;
		final long startTick;

		Job(ServerLevel level, ArrayDeque<Long> queue, long startTick) {
			this.level = level;
			this.queue = queue;
			this.startTick = startTick;
		}
	}

	/**
	 * Shared by every death handler and every tick, so several jobs run side by side if more than
	 * one Proto dies.
	 */
	private static final List<Job> JOBS = new ArrayList<>();

	@SubscribeEvent
	public void onDeath(LivingDeathEvent e) {
		LivingEntity entity = e.getEntity();
		// Client-side deaths are ignored, and the pattern binding supplies the ServerLevel used
		// both for the scan and for the job.
		if (!(entity.m_9236_() instanceof ServerLevel level)) return;
		if (!TweaksConfig.DOME_ENABLED.get()) return;
		if (!SporeTweaks.isType(entity, TweaksConfig.PROTO_ENTITY.get())) return;

		int r = TweaksConfig.DOME_RADIUS.get();
		double jitter = TweaksConfig.DOME_JITTER.get();
		// Copied into hash sets so each per-block-type check below is a set lookup.
		Set<String> ids = new HashSet<>(TweaksConfig.DOME_BLOCK_IDS.get());
		Set<String> namespaces = new HashSet<>(TweaksConfig.DOME_NAMESPACES.get());
		// Any exact id switches off namespace matching entirely; with both lists empty nothing
		// matches and the warning below fires.
		boolean exactMode = !ids.isEmpty();

		// Cache match decisions per block type so we don't re-resolve the ResourceLocation for
		// every position in the volume.
		Map<Block, Boolean> cache = new HashMap<>();
		List<Target> targets = new ArrayList<>();

		BlockPos c = entity.m_20183_();
		BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
		// x and z are offsets from the death position, but y runs over absolute heights clamped to
		// the level's build limits, so the scan never reads outside them.
		int minY = Math.max(level.m_141937_(), c.m_123342_() - r);
		int maxY = Math.min(level.m_151558_() - 1, c.m_123342_() + r);
		// Squared radius as a long; a block is kept when its squared distance is at most this.
		// With r=48, r2=2304: offset (30,30,20) gives 900+900+400=2200 and is kept, while
		// (30,30,30) gives 2700 and is skipped.
		long r2 = (long) r * r;

		for (int x = -r; x <= r; x++) {
			for (int z = -r; z <= r; z++) {
				for (int y = minY; y <= maxY; y++) {
					int dy = y - c.m_123342_();
					if ((long) x * x + (long) z * z + (long) dy * dy > r2) continue;
					mp.m_122178_(c.m_123341_() + x, y, c.m_123343_() + z);
					// Unloaded positions are skipped rather than loaded, so dome parts in unloaded
					// chunks stay in place.
					if (!level.m_46805_(mp)) continue;
					BlockState st = level.m_8055_(mp);
					if (st.m_60795_()) continue;
					Block block = st.m_60734_();
					boolean match = cache.computeIfAbsent(block, b -> {
						ResourceLocation key = ForgeRegistries.BLOCKS.getKey(b);
						// Blocks without a registry key never match.
						if (key == null) return false;
						return exactMode ? ids.contains(key.toString()) : namespaces.contains(key.m_135827_());
					});
					if (match) {
						// The sort key is the block's y plus a random fraction of jitter. With
						// jitter 6, a block at y=70 drawing 0.5 (key 73) is removed before one at
						// y=72 drawing 0.1 (key 72.6). The position is stored as a packed long, so
						// reusing the mutable position does not alter queued entries.
						targets.add(new Target(mp.m_121878_(), y + level.f_46441_.m_188500_() * jitter));
					}
				}
			}
		}

		if (targets.isEmpty()) {
			SporeTweaks.LOGGER.warn("[SporeTweaks] Proto died but no dome blocks matched near {} - check dome config.", c);
			return;
		}

		// Highest order first => top of the dome collapses first.
		targets.sort(Comparator.comparingDouble((Target t) -> t.order).reversed());
		ArrayDeque<Long> queue = new ArrayDeque<>(targets.size());
		for (Target t : targets) queue.add(t.pos);

		// The start time is measured on this level's game time, the same clock onTick compares
		// against.
		JOBS.add(new Job(level, queue, level.m_46467_() + TweaksConfig.DOME_START_DELAY_TICKS.get()));
		SporeTweaks.LOGGER.info("[SporeTweaks] Dome collapse started: {} blocks.", queue.size());
	}

	@SubscribeEvent
	public void onTick(TickEvent.ServerTickEvent e) {
		// Nothing is done in the start phase or when no jobs exist; otherwise each job gets up to
		// perTick polls of its own.
		if (e.phase != TickEvent.Phase.END || JOBS.isEmpty()) return;

		int perTick = TweaksConfig.DOME_BLOCKS_PER_TICK.get();
		BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();

		Iterator<Job> it = JOBS.iterator();
		while (it.hasNext()) {
			Job j = it.next();
			if (j.level.m_46467_() < j.startTick) continue;

			// Every poll counts toward perTick even when the position is skipped, so unloaded or
			// already empty positions shorten that tick's batch and are dropped for good.
			for (int i = 0; i < perTick && !j.queue.isEmpty(); i++) {
				mp.m_122188_(j.queue.poll());
				if (!j.level.m_46805_(mp)) continue; // unloaded mid-collapse — leave it
				BlockState st = j.level.m_8055_(mp);
				if (st.m_60795_()) continue;
				// ~25% get a break-particle burst.
				if (j.level.f_46441_.m_188503_(4) == 0) {
					j.level.m_46796_(2001, mp, Block.m_49956_(st));
				}
				j.level.m_7731_(mp, Blocks.f_50016_.m_49966_(), 3);
			}
			// Removing through the iterator avoids a ConcurrentModificationException from the
			// enclosing loop over JOBS.
			if (j.queue.isEmpty()) it.remove();
		}
	}

	@SubscribeEvent
	public void onServerStopping(ServerStoppingEvent e) {
		// Jobs hold ServerLevel references; collapses still running at shutdown are abandoned, not
		// resumed.
		JOBS.clear();
	}
}
