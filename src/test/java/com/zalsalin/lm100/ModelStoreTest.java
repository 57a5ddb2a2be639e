package com.zalsalin.lm100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.model.LoudnessModel;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.parameter.Parameter;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The model updates that the link monitor throttles through the model store. */
public class ModelStoreTest {

	@Test
	public void throttledModelNotifiesOncePerIntervalAndEndsOnTheLastValue() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			assertTrue(link.connect());
			ModelStore store = new ModelStore(link.lm100);
			LoudnessModel model = store.shortLoudnessModel;
			model.initialise();
			model.setThrottleEnabled(true);
			store.setUpdateIntervalMillis(300);
			AtomicInteger notified = new AtomicInteger();
			model.addObserver((o, arg) -> notified.incrementAndGet());
			LM100Link.await(() -> notified.get() > 0, 2000); // the device's first values
			Thread.sleep(1000);

			// what the receiver thread does with a burst of updates
			Parameter level = link.lm100.getParameterDocument().getKeyword("lmsp").getParameter("short_loudness");
			int before = notified.get();
			for (int raw = 701; raw <= 720; raw++) {
				level.setValue(raw);
			}
			assertEquals(before + 1, notified.get());
			LM100Link.await(() -> notified.get() == before + 2, 1000);
			Thread.sleep(400);
			assertEquals(before + 2, notified.get());
			assertEquals(LM100Utilities.dBConvert(720), model.getValue(), 1e-9);
			model.shutdown();
		}
	}
}
