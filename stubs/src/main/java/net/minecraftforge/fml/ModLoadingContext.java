// Stand-in for Forge's ModLoadingContext: the mod being constructed and where its config lives.
package net.minecraftforge.fml;

import java.io.File;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	public String modId;
	public File configDir;

	public static ModLoadingContext get() {
		return INSTANCE;
	}

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
		spec.load(new File(configDir, modId + "-" + type.name().toLowerCase() + ".toml"));
	}
}
