/*
 * Builds the Periodic Loudness page: thirteen radio buttons for the logging interval, bound to the
 * logging control model's periodic logging group. Each button carries a long label for the page
 * and a short alternate text, and selections put the short text in the summary. An observer on the
 * control model, plus each activation, calls updateStuff, which shows the six with-reset choices
 * only while the measurement method is LONG_TERM. Activation updates visibility before calling
 * forceUpdate on the group.
 */
package com.zalsalin.lm100.gui.setup.log;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class PeriodicLoudnessUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	RemoteButtonGroup group;
	
	JDRadioButton bDisabled;
	JDRadioButton b10sec;
	JDRadioButton b30sec;
	JDRadioButton b1min;
	JDRadioButton b2min;
	JDRadioButton b5min;
	JDRadioButton b10min;
	
	JDRadioButton b10secR;
	JDRadioButton b30secR;
	JDRadioButton b1minR;
	JDRadioButton b2minR;
	JDRadioButton b5minR;
	JDRadioButton b10minR;
	
	public PeriodicLoudnessUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"Periodic Loudness", model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			// Thirteen rows, one per button: Disabled, six plain intervals, then six with reset.
			mainPanel.setLayout(new GridLayout(13,1));
			// The second argument is the alternate text read back by getAltText for the summary;
			// choosing 1 Minute with Reset, for example, sets the summary to 1 Min + R.
			bDisabled = new JDRadioButton("Disabled","Disabled");
			b10sec = new JDRadioButton("10 Seconds","10 Sec");
			b30sec = new JDRadioButton("30 Seconds", "30 Sec");
			b1min = new JDRadioButton("1 Minute","1 Min");
			b2min = new JDRadioButton("2 Minutes","2 Min");
			b5min = new JDRadioButton("5 Mintues","5 Min");
			b10min = new JDRadioButton("10 Minutes","10 Min");
			
			b10secR = new JDRadioButton("10 Seconds with Reset","10 Sec + R");
			b30secR = new JDRadioButton("30 Seconds with Reset", "30 Sec + R");
			b1minR = new JDRadioButton("1 Minute with Reset","1 Min + R");
			b2minR = new JDRadioButton("2 Minutes with Reset","2 Min + R");
			b5minR = new JDRadioButton("5 Minutes with Reset","5 Min + R");
			b10minR = new JDRadioButton("10 Minutes with Reset", "10 Min + R");
			
			group = ((LM100)device).getModelStore().loggingControlModel.getPeriodicLoggingButtonGroup();
			// Values run 0 for Disabled, 1 to 6 for the plain intervals and 7 to 12 for the reset
			// variants, each reset variant being its plain interval plus 6; for example 1 Minute
			// is 3 and 1 Minute with Reset is 9.
			group.add(bDisabled,0);
			group.add(b10sec,1);
			group.add(b30sec,2);
			group.add(b1min,3);
			group.add(b2min,4);
			group.add(b5min,5);
			group.add(b10min,6);
			group.add(b10secR,7);
			group.add(b30secR,8);
			group.add(b1minR,9);
			group.add(b2minR,10);
			group.add(b5minR,11);
			group.add(b10minR,12);
			
			mainPanel.add(bDisabled);
			mainPanel.add(b10sec);
			mainPanel.add(b30sec);
			mainPanel.add(b1min);
			mainPanel.add(b2min);
			mainPanel.add(b5min);
			mainPanel.add(b10min);
			mainPanel.add(b10secR);
			mainPanel.add(b30secR);
			mainPanel.add(b1minR);
			mainPanel.add(b2minR);
			mainPanel.add(b5minR);
			mainPanel.add(b10minR);
			
			// Re-runs updateStuff whenever the control model notifies, so the reset choices follow
			// changes of measurement method.
			addModel(((LM100)device).getModelStore().controlModel,new Observer(){
				public void update (Observable o, Object arg){
					updateStuff();
				}
			});
			
			group.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected ( RemoteButtonEvent evt){
					setSummaryValue( evt.getButton().getAltText() );
				}
			});	
		}
		return mainPanel;
	}
	
	/**
	 * Only visibility changes here; group values and the current selection are left as they are.
	 * Any method other than LONG_TERM hides all six reset buttons.
	 */
	private void updateStuff(){
		ControlModel cm = ((LM100)device).getModelStore().controlModel;
		if (cm.getMeasurementMethod() == ControlModel.LONG_TERM){
			b10secR.setVisible(true);
			b30secR.setVisible(true);
			b1minR.setVisible(true);
			b2minR.setVisible(true);
			b5minR.setVisible(true);
			b10minR.setVisible(true);
		} else {
			b10secR.setVisible(false);
			b30secR.setVisible(false);
			b1minR.setVisible(false);
			b2minR.setVisible(false);
			b5minR.setVisible(false);
			b10minR.setVisible(false);
		}
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b) {
			updateStuff();
			group.forceUpdate();
		}
	}
}
