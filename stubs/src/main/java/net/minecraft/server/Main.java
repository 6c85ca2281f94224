// Stand-in for the dedicated server: loads the @Mod classes, then runs console lines from standard input.
package net.minecraft.server;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistries.ForgeRegistry;

public class Main {
	public static MinecraftServer server;

	static {
		ForgeRegistries.BLOCKS.register("minecraft:air", Blocks.f_50016_);
		for (String id : List.of("minecraft:stone", "spore:biomass_block")) ForgeRegistries.BLOCKS.register(id, new Block());
		for (String id : List.of("minecraft:zombie", "spore:proto", "legendary_monsters:obliterator")) ForgeRegistries.ENTITY_TYPES.register(id, new EntityType());
	}

	public static void main(String[] args) throws Exception {
		// Takes the game folder, then mod class names; the real server takes option flags.
		start(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine() && run(in.nextLine().trim())) {
		}
	}

	public static void start(File gameDir, String... mods) throws Exception {
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
		MinecraftForge.EVENT_BUS.listeners.clear();
		ModLoadingContext.get().configDir = new File(gameDir, "config");
		for (String mod : mods) {
			Class<?> c = Class.forName(mod);
			ModLoadingContext.get().modId = c.getAnnotation(Mod.class).value();
			c.getConstructor().newInstance();
		}
		server = new MinecraftServer(new File(gameDir, "world"));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
		MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
	}

	public static boolean run(String line) {
		String[] a = line.split(" +");
		ServerLevel level = server.m_129783_();
		try {
			switch (a[0]) {
				case "summon" -> {
					Entity entity = new LivingEntity(find(ForgeRegistries.ENTITY_TYPES, a[1]), level);
					entity.x = Double.parseDouble(a[2]);
					entity.y = Double.parseDouble(a[3]);
					entity.z = Double.parseDouble(a[4]);
					System.out.println(level.m_7967_(entity) ? "Summoned " + a[1] : "The spawn of " + a[1] + " was cancelled");
				}
				case "kill" -> {
					EntityType type = find(ForgeRegistries.ENTITY_TYPES, a[1]);
					List<Entity> killed = level.entities.stream().filter(e -> e.m_6095_() == type).toList();
					for (Entity e : killed) {
						MinecraftForge.EVENT_BUS.post(new LivingDeathEvent((LivingEntity) e));
						level.entities.remove(e);
					}
					System.out.println("Killed " + killed.size() + " " + a[1]);
				}
				case "fill" -> {
					int[] n = Arrays.stream(a, 1, 7).mapToInt(Integer::parseInt).toArray();
					Block block = find(ForgeRegistries.BLOCKS, a[7]);
					for (int x = n[0]; x <= n[3]; x++)
						for (int y = n[1]; y <= n[4]; y++)
							for (int z = n[2]; z <= n[5]; z++)
								level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
				}
				case "tick" -> {
					for (int i = Integer.parseInt(a[1]); i > 0; i--) {
						server.tickCount++;
						MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
						level.gameTime++;
						MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
					}
				}
				// count is no Minecraft command; it counts placed blocks, or else entities, with
				// the id.
				case "count" -> {
					Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(a[1]));
					EntityType type = block == null ? find(ForgeRegistries.ENTITY_TYPES, a[1]) : null;
					System.out.println(a[1] + ": " + (block != null ? level.blocks.values().stream().filter(s -> s.m_60734_() == block).count()
							: level.entities.stream().filter(e -> e.m_6095_() == type).count()));
				}
				case "stop" -> {
					// Saves but leaves the server in place, so later lines still run; the real
					// stop shuts the server down.
					MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
					level.m_8895_().m_78151_();
					return false;
				}
				default -> server.dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(server, 4));
			}
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
		return true;
	}

	private static <T> T find(ForgeRegistry<T> registry, String id) {
		return Objects.requireNonNull(registry.getValue(new ResourceLocation(id)), "Unknown id: " + id);
	}
}
