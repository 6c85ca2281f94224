/*
 * Keeps the progression gate's state as public fields that other code reads and changes directly.
 * get fetches it from the overworld's data storage under NAME, through load for a saved tag or the
 * defaults below otherwise; m_7176_ writes the five keys load reads.
 */
package com.example.sporetweaks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The progression gate's state, saved with the world in the overworld's data storage.
 */
public class SporeProgressData extends SavedData {

	private static final String NAME = SporeTweaks.MODID + "_progress";

	public boolean unlocked = false;
	/** Overworld game time when the gate opens; -1 while no countdown runs. */
	public long unlockAtTick = -1;
	public boolean hasPending = false;
	/** Never null. */
	public CompoundTag pendingTag = new CompoundTag();
	public String pendingDim = "";

	public static SporeProgressData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(SporeProgressData::load, SporeProgressData::new, NAME);
	}

	public static SporeProgressData load(CompoundTag tag) {
		SporeProgressData data = new SporeProgressData();
		data.unlocked = tag.m_128471_("unlocked");
		// A tag missing this key gives 0 here, not the -1 default.
		data.unlockAtTick = tag.m_128454_("unlockAtTick");
		data.hasPending = tag.m_128471_("hasPending");
		// A missing key yields an empty tag, keeping pendingTag non-null.
		data.pendingTag = tag.m_128469_("pendingTag");
		data.pendingDim = tag.m_128461_("pendingDim");
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128379_("unlocked", unlocked);
		tag.m_128356_("unlockAtTick", unlockAtTick);
		tag.m_128379_("hasPending", hasPending);
		tag.m_128365_("pendingTag", pendingTag);
		tag.m_128359_("pendingDim", pendingDim);
		return tag;
	}
}
