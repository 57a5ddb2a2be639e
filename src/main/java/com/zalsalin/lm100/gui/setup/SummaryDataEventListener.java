/*
 * Listener told when a setup menu's summary value changes.
 */
package com.zalsalin.lm100.gui.setup;

import java.util.EventListener;

public interface SummaryDataEventListener extends EventListener {
   public void summaryDataChanged (SummaryDataEvent evt);
}
