/*
 * Mod entry point: the constructor registers the COMMON config spec and subscribes one ProtoGate
 * and one DomeCollapse instance to the Forge event bus. isType is the entity-id check both
 * handlers share.
 */
package com.example.sporetweaks;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod(SporeTweaks.MODID)
public class SporeTweaks {

	public static final String MODID = "sporetweaks";
	public static final Logger LOGGER = LogUtils.getLogger();

	public SporeTweaks() {
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TweaksConfig.SPEC);
		MinecraftForge.EVENT_BUS.register(new ProtoGate());
		MinecraftForge.EVENT_BUS.register(new DomeCollapse());
	}

	/** True if the entity's registry id matches the given id string. */
	public static boolean isType(Entity entity, String id) {
		// The id must equal the full namespace:path string exactly, and an unregistered entity
		// type yields false.
		ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		return key != null && key.toString().equals(id);
	}
}
