// Stand-in for Forge's MinecraftForge and its event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
	public static final EventBus EVENT_BUS = new EventBus();

	public static class EventBus {
		public record Listener(Object target, Method method) {
		}

		public final List<Listener> listeners = new ArrayList<>();

		public void register(Object target) {
			for (Method m : target.getClass().getMethods()) {
				if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1) listeners.add(new Listener(target, m));
			}
		}

		public boolean post(Event event) {
			for (Listener l : listeners) {
				// Runs in registration order even once canceled; Forge sorts by priority and skips
				// canceled events.
				if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					l.method.invoke(l.target, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause());
				}
			}
			return event.isCanceled();
		}
	}
}
