/*
 * Event carrying a setup menu as its source and that menu's new summary value.
 */
package com.zalsalin.lm100.gui.setup;

import java.util.EventObject;

public class SummaryDataEvent extends EventObject {
   Object newValue;
   
   public SummaryDataEvent (SetupMenuUI source, Object newValue) {
        super(source);
      this.newValue = newValue;
   }
}
