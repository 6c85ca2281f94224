/*
 * Holds back spawns of the configured Proto entity until a countdown, armed by the death of the
 * configured trigger entity, has run out. The state lives in the server-wide SporeProgressData:
 * unlocked, unlockAtTick (-1 when unarmed), and at most one queued spawn stored as entity NBT plus
 * a dimension id. onDeath arms the countdown, and onJoin cancels fresh Proto joins while the gate
 * is shut and may queue the first one. Once per second, onTick opens the gate when the deadline
 * passes and then tries to spawn the queued entity. The static bypass flag is raised only while
 * that queued entity is added, so onJoin lets it through.
 */
package com.example.sporetweaks;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Delayed Proto Hivemind gate plus manual admin overrides.
 */
public class ProtoGate {

	// Lets the queued Proto be spawned without being blocked again.
	private static boolean bypass = false;

	/**
	 * A typo in either id only logs a warning here; the gate and dome handlers then simply never
	 * match that entity.
	 */
	@SubscribeEvent
	public void onServerStarted(ServerStartedEvent e) {
		// Warn at startup about configured entity IDs that don't exist in the registry.
		warnIfMissing(TweaksConfig.TRIGGER_ENTITY.get());
		warnIfMissing(TweaksConfig.PROTO_ENTITY.get());
	}

	private static void warnIfMissing(String id) {
		// An id that cannot be parsed yields null and is reported the same way as one that parses
		// but is not registered.
		ResourceLocation rl = ResourceLocation.m_135820_(id);
		if (rl == null || !ForgeRegistries.ENTITY_TYPES.containsKey(rl)) {
			SporeTweaks.LOGGER.warn("[SporeTweaks] Entity ID '{}' does not exist in the registry - check the config!", id);
		}
	}

	// ===== Trigger =====

	@SubscribeEvent
	public void onDeath(LivingDeathEvent e) {
		// Deaths in client levels are ignored.
		if (!(e.getEntity().m_9236_() instanceof ServerLevel level)) return;
		if (!TweaksConfig.GATE_ENABLED.get()) return;
		if (!SporeTweaks.isType(e.getEntity(), TweaksConfig.TRIGGER_ENTITY.get())) return;

		MinecraftServer server = level.m_7654_();
		SporeProgressData data = SporeProgressData.get(server);
		// Only the first death arms the countdown; later deaths don't reset it.
		if (data.unlocked || data.unlockAtTick >= 0) return;

		// Deadline in game ticks at 20 per second, on the same level clock that onTick and
		// cmdStatus read: a death at time 5000 with delaySeconds 600 gives 5000+12000=17000. The
		// long literal keeps the product in long.
		data.unlockAtTick = server.m_129783_().m_46467_()
				+ TweaksConfig.DELAY_SECONDS.get() * 20L;
		data.m_77762_();
		SporeTweaks.LOGGER.info("[SporeTweaks] Trigger mob died. Proto unlocks in {}s.", TweaksConfig.DELAY_SECONDS.get());
	}

	// ===== Gate: cancel + remember the spawn =====

	@SubscribeEvent
	public void onJoin(EntityJoinLevelEvent e) {
		// Raised only while trySpawnPending adds the queued Proto, so that spawn is not cancelled
		// again.
		if (bypass) return;
		if (e.loadedFromDisk()) return; // never touch chunk reloading
		if (!(e.getLevel() instanceof ServerLevel level)) return;
		if (!TweaksConfig.GATE_ENABLED.get()) return;
		if (!SporeTweaks.isType(e.getEntity(), TweaksConfig.PROTO_ENTITY.get())) return;

		SporeProgressData data = SporeProgressData.get(level.m_7654_());
		if (data.unlocked) return; // gate is open, let it spawn

		// The join is cancelled even when deferral is off or a spawn is already queued; only the
		// first blocked spawn is remembered, and later ones are just dropped.
		e.setCanceled(true);

		if (TweaksConfig.DEFER_BLOCKED.get() && !data.hasPending) {
			CompoundTag tag = new CompoundTag();
			// The entity's state, including the Pos list that trySpawnPending reads later, is
			// written into the tag.
			e.getEntity().m_20240_(tag);
			// The save leaves out the entity id, so add it for recreation.
			tag.m_128359_("id", TweaksConfig.PROTO_ENTITY.get());
			data.pendingTag = tag;
			// Kept as the dimension's id string and parsed back into a level key when spawning.
			data.pendingDim = level.m_46472_().m_135782_().toString();
			data.hasPending = true;
			data.m_77762_();
			SporeTweaks.LOGGER.info("[SporeTweaks] Proto spawn blocked and queued.");
		}
	}

	@SubscribeEvent
	public void onTick(TickEvent.ServerTickEvent e) {
		if (e.phase != TickEvent.Phase.END) return;
		MinecraftServer server = e.getServer();
		// The unlock check and the spawn retry run at most once every 20 server ticks, so opening
		// can lag the deadline by up to a second.
		if ((server.m_129921_() % 20) != 0) return; // only work once per second

		SporeProgressData data = SporeProgressData.get(server);
		if (!data.unlocked && data.unlockAtTick >= 0
				&& server.m_129783_().m_46467_() >= data.unlockAtTick) {
			data.unlocked = true;
			data.m_77762_();
			SporeTweaks.LOGGER.info("[SporeTweaks] Proto gate is now open.");
		}

		// This also covers a gate opened by the unlock command.
		if (data.unlocked && data.hasPending) {
			trySpawnPending(server, data);
		}
	}

	private static void trySpawnPending(MinecraftServer server, SporeProgressData data) {
		ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
				new ResourceLocation(data.pendingDim)));
		if (level == null) {
			clearPending(data); // its dimension is gone, give up
			return;
		}
		ListTag pos = data.pendingTag.m_128437_("Pos", 6);
		// Only the first three Pos values are used, to find the block position whose chunk must be
		// loaded.
		BlockPos bp = BlockPos.m_274561_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
		// Returns without clearing, so the next once-per-second tick retries.
		if (!level.m_46805_(bp)) return; // wait until that chunk is loaded

		// Recreation relies on the id string added in onJoin; the callback returns each created
		// entity unchanged.
		Entity entity = EntityType.m_20645_(data.pendingTag.m_6426_(), level, en -> en);
		if (entity == null) {
			SporeTweaks.LOGGER.warn("[SporeTweaks] Could not recreate the queued Proto; dropping it.");
			clearPending(data);
			return;
		}
		// The finally block lowers the flag even if adding the entity throws, so later Proto joins
		// stay gated; in that case the queue is not cleared and the spawn is retried next second.
		bypass = true;
		try {
			level.m_7967_(entity);
		} finally {
			bypass = false;
		}
		clearPending(data);
		SporeTweaks.LOGGER.info("[SporeTweaks] Queued Proto spawned at {}.", bp);
	}

	/**
	 * hasPending alone decides whether the queue is read, so the old dimension string is left as
	 * is.
	 */
	private static void clearPending(SporeProgressData data) {
		data.hasPending = false;
		data.pendingTag = new CompoundTag();
		data.m_77762_();
	}

	// ===== Admin commands =====

	@SubscribeEvent
	public void onCommands(RegisterCommandsEvent e) {
		// All three subcommands sit behind the requires predicate with level 2, and each returns 1
		// on success.
		e.getDispatcher().register(Commands.m_82127_("sporetweaks")
				.requires(s -> s.m_6761_(2))
				.then(Commands.m_82127_("status").executes(ProtoGate::cmdStatus))
				.then(Commands.m_82127_("unlock").executes(ctx -> {
					SporeProgressData d = SporeProgressData.get(ctx.getSource().m_81377_());
					// Opens the gate at once without touching unlockAtTick or the queue; onTick
					// then spawns any queued Proto.
					d.unlocked = true;
					d.m_77762_();
					ctx.getSource().m_288197_(() -> Component.m_237113_("Proto gate opened."), true);
					return 1;
				}))
				// Puts the gate back to "closed, no countdown" and drops any queued spawn.
				// A new trigger death is required to start the countdown again.
				.then(Commands.m_82127_("reset").executes(ctx -> {
					SporeProgressData d = SporeProgressData.get(ctx.getSource().m_81377_());
					d.unlocked = false;
					d.unlockAtTick = -1;
					d.hasPending = false;
					d.pendingTag = new CompoundTag();
					d.m_77762_();
					ctx.getSource().m_288197_(() -> Component.m_237113_("Proto gate reset (closed, no countdown)."), true);
					return 1;
				}))
		);
	}

	/**
	 * The three branches cover an open gate, an unarmed one (unlockAtTick below 0) and a running
	 * countdown.
	 */
	private static int cmdStatus(CommandContext<CommandSourceStack> ctx) {
		MinecraftServer server = ctx.getSource().m_81377_();
		SporeProgressData d = SporeProgressData.get(server);
		String msg;
		if (d.unlocked) {
			msg = "Proto gate: OPEN" + (d.hasPending ? " (queued Proto waiting for its chunk to load)" : "");
		} else if (d.unlockAtTick < 0) {
			msg = "Proto gate: CLOSED, waiting for the trigger mob to die." + (d.hasPending ? " A Proto spawn is queued." : "");
		} else {
			// Whole seconds left, rounded down and never negative: at time 14000 with deadline
			// 17000 it shows 150s. Past the deadline, but before onTick's next check, it shows 0s.
			long left = Math.max(0, (d.unlockAtTick - server.m_129783_().m_46467_()) / 20);
			msg = "Proto gate: CLOSED, opens in " + left + "s." + (d.hasPending ? " A Proto spawn is queued." : "");
		}
		ctx.getSource().m_288197_(() -> Component.m_237113_(msg), false);
		return 1;
	}
}
