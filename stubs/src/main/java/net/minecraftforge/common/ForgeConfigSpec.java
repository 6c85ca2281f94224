// Stand-in for Forge's ForgeConfigSpec: reads and writes the TOML file with night-config.
package net.minecraftforge.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
	private final List<ConfigValue<?>> values = new ArrayList<>();
	private CommentedFileConfig config;

	public void load(File file) {
		file.getParentFile().mkdirs();
		config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
		config.load();
		for (ConfigValue<?> value : values) {
			if (config.contains(value.path)) continue;
			config.set(value.path, value.defaultValue);
			config.setComment(value.path, value.comment);
		}
		config.save();
	}

	public static class Builder {
		private final ForgeConfigSpec spec = new ForgeConfigSpec();
		private final List<String> path = new ArrayList<>();
		String comment;

		public Builder push(String name) {
			path.add(name);
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		private <T, V extends ConfigValue<T>> V add(V value, String key, T defaultValue, Predicate<Object> validator) {
			spec.values.add(value);
			value.spec = spec;
			value.path = new ArrayList<>(path);
			value.path.add(key);
			value.comment = comment;
			comment = null;
			value.defaultValue = defaultValue;
			value.validator = validator;
			return value;
		}

		public <T> ConfigValue<T> define(String key, T defaultValue) {
			return add(new ConfigValue<>(), key, defaultValue, defaultValue.getClass()::isInstance);
		}

		public BooleanValue define(String key, boolean defaultValue) {
			return add(new BooleanValue(), key, defaultValue, o -> o instanceof Boolean);
		}

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			return add(new IntValue(), key, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
		}

		public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
			return add(new DoubleValue(), key, defaultValue, o -> o instanceof Double d && d >= min && d <= max);
		}

		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
			return add(new ConfigValue<>(), key, defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator));
		}

		public ForgeConfigSpec build() {
			return spec;
		}
	}

	public static class ConfigValue<T> {
		ForgeConfigSpec spec;
		List<String> path;
		String comment;
		T defaultValue;
		Predicate<Object> validator;

		public T get() {
			Object value = spec.config == null ? null : spec.config.get(path);
			// A missing or invalid value gives the default here, as does any read before load;
			// Forge throws before loading and writes defaults over invalid entries at load.
			return value != null && validator.test(value) ? (T) value : defaultValue;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
	}

	public static class IntValue extends ConfigValue<Integer> {
	}

	public static class DoubleValue extends ConfigValue<Double> {
	}
}
