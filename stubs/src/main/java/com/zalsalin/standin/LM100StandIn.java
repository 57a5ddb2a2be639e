// A plain stand-in for the Dolby LM100 loudness meter at the far end of a serial line (e.g. a socat pty), for trying the plug-in; it is not the device.
package com.zalsalin.standin;

import com.fazecast.jSerialComm.SerialPort;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterDocument;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Answers the plug-in's LM100Protocol: the connect handshake (poll, select, TEN, service inquiry, ESC, ENABLE_PUSH),
 * then in PUSH mode heartbeats, the parameter update list, get/set parameter, presets and the system log.
 * Prints one line for each message received (&lt;-) and sent (-&gt;); heartbeats are not printed.
 */
public class LM100StandIn {

	static final int STX = 0x02, ESC = 0x03, ACK = 0x04, SVC = 0x08, TEN = 0x09, BREAK = 0xfb;
	static final int NUM_PRESETS = 4;

	static final String HELP = String.join("\n",
			"Commands (one a line):",
			"  set <keyword> <parameter> <value>   store a raw value (integer, 16-bit; or text for string parameters);",
			"                                      pushed as 0x80 when the host registered the parameter",
			"  log <message> [v1 .. v10] [tc=hh:mm:ss:ff]   add a 22-byte log entry, time now, and push it as 0x83.",
			"      Values as LogFactory.createLogEntry names them: v1 preset (10 bits), v2 coding_model_index (12),",
			"      v3 value3 (5), v4 audio_type (12), v5 audio_format (4), v6 d31v1 (12), v7 d31v2 (12),",
			"      v8 unused2a (2), v9 loud_t (2), v10 tp_id (3). Messages: 1xxx alarm, 2xxx info, 3xxx periodic,",
			"      4xxx metadata, 5xxx error, 9xxx system fail (e.g. 2000 system boot).",
			"      Entry bytes: 0 msg&ff | 1 msg>>8 (6 bits), preset&3 <<6 | 2 preset>>2 | 3 mute (bit 0), cmi&7f <<1 |",
			"      4 cmi>>7 (5 bits), value3&7 <<5 | 5 value3>>3 (2 bits), loud_t <<3, tp_id <<5 | 6 audio_type&ff |",
			"      7 audio_type>>8 (4 bits), audio_format <<4 | 8 tsmode (bit 0), tc_s <<1 | 9 d31v1&ff |",
			"      10 d31v1>>8 (4 bits), d31v2&f <<4 | 11 d31v2>>4 | 12 unused2a (2 bits) | 13,14 0 |",
			"      15 tc_f (5 bits), tc_m&7 <<5 | 16 tc_m>>3 (3 bits), tc_h <<3 | 17 checksum, sent as 0 |",
			"      18-21 time in seconds since 1970, least significant byte first",
			"  heartbeat off | heartbeat on        stop / start the 0x82 heartbeat (the host's watchdog fires after 10 s)",
			"PUSH mode ends on the host's BREAK BREAK, on a new poll, or after 5 s without a byte from the host.",
			"  help | quit");

	private final String path;
	private final String firmware;
	private final int unitId;
	private final ParameterDocument doc;
	private final Map<Parameter, Integer> registered = new HashMap<Parameter, Integer>();
	private final String[] presetNames = new String[NUM_PRESETS];
	private final List<Map<Parameter, Object>> presets = new ArrayList<Map<Parameter, Object>>();
	private final List<byte[]> log = new ArrayList<byte[]>();
	private long newestLogId;
	private SerialPort port;
	private ScheduledExecutorService heartbeat;
	private volatile boolean running, push, heartbeatOn = true;
	private volatile long lastHostByte;
	private boolean greeted, hostHeartbeatSeen;
	private byte[] pending; // output that waits for the host's TEN
	private long clockOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());

	public LM100StandIn(String path, String firmware) throws Exception {
		this(path, firmware, 0x8280);
	}

	public LM100StandIn(String path, String firmware, int unitId) throws Exception {
		this.path = path;
		this.firmware = firmware;
		this.unitId = unitId;
		doc = new ParameterDocument(null, LM100StandIn.class.getResourceAsStream("/com/zalsalin/lm100/LM100.xml"));
		doc.getKeyword("incp").getParameter("de_prog_num").setValue(1); // Dolby E programs count from 1
		doc.getKeyword("syssp").getParameter("firmware_version").setValue(firmware);
		for (int i = 0; i < NUM_PRESETS; i++) {
			presetNames[i] = "Preset " + (i + 1);
			presets.add(null);
		}
		addLog(2000, new int[10], null); // the meter logs its boot
	}

	public void start() throws IOException {
		port = SerialPort.getCommPort(path);
		port.setComPortParameters(19200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 300, 0);
		if (!port.openPort()) {
			throw new IOException("Cannot open " + path);
		}
		running = true;
		Thread reader = new Thread(this::readLoop, "LM100StandIn reader");
		reader.setDaemon(true);
		reader.start();
		heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "LM100StandIn heartbeat");
			t.setDaemon(true);
			return t;
		});
		heartbeat.scheduleAtFixedRate(() -> {
			if (push && System.currentTimeMillis() - lastHostByte > 5000) {
				say("nothing from the host for 5 s, leaving PUSH mode");
				leavePush();
			} else if (push && heartbeatOn) {
				send(new byte[] { (byte) 0x82 });
			}
			tick();
		}, 1, 1, TimeUnit.SECONDS);
		say("LM100 stand-in on " + path + ", unit 0x" + Integer.toHexString(unitId) + ", firmware " + firmware + " (type help)");
	}

	public void close() {
		running = false;
		push = false;
		if (heartbeat != null) {
			heartbeat.shutdownNow();
		}
		if (port != null) {
			port.closePort();
		}
	}

	/** Runs one typed command line; false after quit. */
	public synchronized boolean command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("quit")) {
				return false;
			} else if (w[0].equals("set") && w.length >= 4) {
				Keyword kw = doc.getKeyword(w[1]);
				Parameter p = kw == null ? null : kw.getParameter(w[2]);
				if (p == null) {
					say("no parameter " + w[1] + "." + w[2]);
				} else {
					p.setValue(p.isText() ? line.trim().split("\\s+", 4)[3] : Integer.valueOf(Integer.decode(w[3]) & 0xffff));
					say("set " + p + (registered.containsKey(p) ? "" : " (not registered, not pushed)"));
					if (registered.containsKey(p)) {
						pushParameter(p);
					}
				}
			} else if (w[0].equals("log") && w.length >= 2) {
				int[] v = new int[10];
				int[] tc = null;
				for (int i = 2, n = 0; i < w.length; i++) {
					if (w[i].startsWith("tc=")) {
						String[] t = w[i].substring(3).split(":");
						tc = new int[] { Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]) };
					} else {
						v[n++] = Integer.decode(w[i]);
					}
				}
				byte[] entry = addLog(Integer.decode(w[1]), v, tc);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(0x83);
				writeLogId(out, newestLogId);
				out.write(entry, 0, entry.length);
				say("-> 0x83 log entry " + w[1] + " id " + newestLogId + (push ? "" : " (not in PUSH mode, only stored)"));
				send(out.toByteArray());
			} else if (w[0].equals("heartbeat") && w.length == 2) {
				heartbeatOn = w[1].equals("on");
				say("heartbeat " + (heartbeatOn ? "on" : "off"));
			} else {
				say(HELP);
			}
		} catch (RuntimeException e) {
			say("bad command: " + e);
		}
		return true;
	}

	private void readLoop() {
		int breaks = 0, addr = 0, addrBytes = 0;
		while (running) {
			int b = read();
			if (b >= 0) {
				lastHostByte = System.currentTimeMillis();
			}
			if (b < 0) {
				if (push && breaks >= 2 && addrBytes == 0) {
					say("<- BREAK BREAK: host shut down, leaving PUSH mode");
					leavePush();
				}
				breaks = 0;
			} else if (b == BREAK) {
				breaks++;
				addr = 0;
				addrBytes = 0;
			} else if (breaks > 0) {
				addr = (addr << 8) | b;
				if (++addrBytes == 2) {
					breaks = 0;
					address(addr);
				}
			} else if (b == STX) {
				message();
			} else if (b == TEN) {
				if (pending == null) {
					say("<- TEN, nothing waiting: -> ACK");
					write(new byte[] { ACK });
				} else {
					say("<- TEN: -> output " + hex(pending));
					write(frame(pending, false));
					pending = null;
				}
			} else if (b == ESC) {
				say("<- ESC: -> ACK (escape mode)");
				write(new byte[] { ACK });
			} else if (b == ACK) {
				say("<- ACK");
			} else {
				say("<- unexpected byte 0x" + Integer.toHexString(b));
			}
		}
	}

	private void address(int addr) {
		if (addr == unitId + 1) {
			if (push) {
				say("<- poll in PUSH mode: host restarts");
				leavePush();
			}
			if (!greeted) {
				greeted = true;
				pending = "LM100 stand-in ready".getBytes();
			}
			say("<- poll: -> " + (pending != null ? "SVC" : "ACK"));
			write(new byte[] { (byte) (pending != null ? SVC : ACK) });
		} else if (addr == unitId) {
			say("<- select");
		} else {
			say("<- address 0x" + Integer.toHexString(addr) + " (not this unit)");
		}
	}

	private void leavePush() {
		push = false;
		greeted = false;
		pending = null;
	}

	/** A host message: STX, one length byte, data, checksum. */
	private void message() {
		int len = read();
		byte[] data = new byte[Math.max(len, 0)];
		int sum = len;
		for (int i = 0; i < data.length; i++) {
			int b = read();
			data[i] = (byte) b;
			sum += b;
			if (b < 0) {
				len = -1;
			}
		}
		int cs = read();
		if (len < 1 || cs < 0) {
			say("<- truncated message " + hex(data));
		} else if (((-sum) & 0xff) != cs) {
			say("<- bad checksum " + cs + " on " + hex(data));
		} else {
			write(new byte[] { ACK });
			handle(data);
		}
	}

	private synchronized void handle(byte[] d) {
		int cmd = d[0] & 0xff;
		Parameter p = d.length >= 3 ? parameter(d[1] & 0xff, d[2] & 0xff) : null;
		if (cmd == 0x9b) {
			byte[] fw = firmware.getBytes();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0x9b);
			out.write(0xff);
			out.write(8);
			out.write(fw.length);
			out.write(fw, 0, fw.length);
			pending = out.toByteArray();
			say("<- service inquiry " + hex(d) + ": -> ACK, firmware " + firmware + " waits");
		} else if (cmd == 27) {
			say("<- ENABLE_PUSH: -> ACK (PUSH mode)");
			lastHostByte = System.currentTimeMillis();
			push = true;
			hostHeartbeatSeen = false;
		} else if (cmd == 28) {
			if (!hostHeartbeatSeen) {
				hostHeartbeatSeen = true;
				say("<- host heartbeat (further heartbeats not printed)");
			}
		} else if ((cmd == 22 || cmd == 24 || cmd == 25) && p == null) {
			say("<- " + cmd + " for unknown parameter " + hex(d));
		} else if (cmd == 22) {
			say("<- get " + p);
			pushParameter(p);
		} else if (cmd == 24 || cmd == 25) {
			int n = registered.getOrDefault(p, 0) + (cmd == 24 ? 1 : -1);
			if (n > 0) {
				registered.put(p, n);
			} else {
				registered.remove(p);
			}
			say("<- " + (cmd == 24 ? "add " : "remove ") + p.getKeyword().getName() + "." + p.getName() + " (" + Math.max(n, 0) + " registered)");
		} else if (cmd == Keyword.SET_PARAMETER) {
			setParameters(d);
		} else if (cmd == 0) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0x84);
			for (byte[] e : log) {
				out.write(e, 0, e.length);
			}
			writeLogId(out, newestLogId);
			say("<- get complete log: -> 0x84 with " + log.size() + " entries, newest id " + newestLogId);
			send(out.toByteArray());
		} else if (cmd == 17) {
			log.clear();
			say("<- clear log");
		} else if (cmd == 0x12 && d.length >= 5) {
			long t = ((d[1] & 0xffL) << 24) | ((d[2] & 0xff) << 16) | ((d[3] & 0xff) << 8) | (d[4] & 0xff);
			clockOffset = t * 1000 - System.currentTimeMillis();
			say("<- set time " + new Date(t * 1000));
		} else if ((cmd == 0x13 || cmd == 0x14 || cmd == 0x15) && (d.length < 2 || d[1] < 1 || d[1] > NUM_PRESETS)) {
			say("<- preset command " + hex(d) + ": no such preset");
		} else if (cmd == 0x13) {
			int n = 2;
			while (n < d.length && n < 14 && d[n] != 0) {
				n++;
			}
			presetNames[d[1] - 1] = new String(d, 2, n - 2);
			Map<Parameter, Object> values = new HashMap<Parameter, Object>();
			for (Keyword kw : doc.getKeywords()) {
				if (kw.getName().endsWith("cp")) { // the control keywords make up the setup
					for (Parameter q : kw.getParameters()) {
						values.put(q, q.getValue());
					}
				}
			}
			presets.set(d[1] - 1, values);
			say("<- save preset " + d[1] + " \"" + presetNames[d[1] - 1] + "\"");
		} else if (cmd == 0x14) {
			Map<Parameter, Object> values = presets.get(d[1] - 1);
			say("<- load preset " + d[1] + (values == null ? " (never saved, nothing changes)" : ""));
			if (values != null) {
				for (Map.Entry<Parameter, Object> e : values.entrySet()) {
					store(e.getKey(), e.getValue());
				}
			}
		} else if (cmd == 0x15) {
			byte[] name = presetNames[d[1] - 1].getBytes();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0x81);
			out.write(d[1]);
			out.write(name, 0, name.length);
			out.write(0);
			say("<- get preset name " + d[1] + ": -> 0x81 \"" + presetNames[d[1] - 1] + "\"");
			send(out.toByteArray());
		} else if (cmd >= 1 && cmd <= 7 || cmd == 29) {
			say("<- clear error " + cmd);
		} else if (cmd >= 8 && cmd <= 16) {
			say("<- clear alarm " + cmd);
		} else if (cmd == 32) {
			say("<- host reports a checksum error");
		} else {
			say("<- unknown message " + hex(d));
		}
	}

	/** SET_PARAMETER: 23, keyword, then entries [number, high, low] or [0xff, number, length, characters]. */
	private void setParameters(byte[] d) {
		int kw = d.length > 1 ? d[1] & 0xff : -1;
		int i = 2;
		while (i < d.length) {
			boolean text = (d[i] & 0xff) == 0xff;
			if (text && i + 2 < d.length && i + 3 + (d[i + 2] & 0xff) <= d.length) {
				int len = d[i + 2] & 0xff;
				set(parameter(kw, d[i + 1] & 0xff), new String(d, i + 3, len), kw, d[i + 1] & 0xff);
				i += 3 + len;
			} else if (!text && i + 2 < d.length) {
				set(parameter(kw, d[i] & 0xff), Integer.valueOf(((d[i + 1] & 0xff) << 8) | (d[i + 2] & 0xff)), kw, d[i] & 0xff);
				i += 3;
			} else {
				say("<- truncated set message " + hex(d));
				break;
			}
		}
	}

	private void set(Parameter p, Object value, int kw, int number) {
		if (p == null) {
			say("<- set unknown parameter " + kw + "/" + number + "=" + value);
			return;
		}
		say("<- set " + p.getKeyword().getName() + "." + p.getName() + "=" + value);
		store(p, value);
		if (p.getName().equals("measure_reset") && !Integer.valueOf(0).equals(value)) {
			store(p, 0); // the meter resets its measurement and reports the control back at 0
		}
	}

	/** The meter's clock (local time, kept as UTC fields; years since 1900, months from 0) reported in its system status each second. */
	private synchronized void tick() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		Keyword k = doc.getKeyword("syssp");
		store(k.getParameter("yyyy_date"), c.get(Calendar.YEAR) - 1900);
		store(k.getParameter("mm_date"), c.get(Calendar.MONTH));
		store(k.getParameter("dd_date"), c.get(Calendar.DAY_OF_MONTH));
		store(k.getParameter("hh_time"), c.get(Calendar.HOUR_OF_DAY));
		store(k.getParameter("mm_time"), c.get(Calendar.MINUTE));
		store(k.getParameter("ss_time"), c.get(Calendar.SECOND));
	}

	/** Keeps a value and pushes it when it changed and the host registered it. */
	private void store(Parameter p, Object value) {
		boolean changed = value == null ? p.getValue() != null : !value.equals(p.getValue());
		p.setValue(value);
		if (changed && registered.containsKey(p)) {
			pushParameter(p);
		}
	}

	private Parameter parameter(int kw, int number) {
		Keyword k = doc.getKeyword(kw);
		return k == null ? null : k.getParameter(number);
	}

	/** PARAMETER_VALUE_UPDATE: 0x80, keyword, one entry. */
	private void pushParameter(Parameter p) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x80);
		out.write(p.getKeyword().getReadID());
		Object v = p.getValue();
		if (v instanceof String) {
			byte[] chars = ((String) v).getBytes();
			out.write(0xff);
			out.write(p.getNumber());
			out.write(chars.length);
			out.write(chars, 0, chars.length);
		} else {
			int i = v instanceof Number ? ((Number) v).intValue() : 0;
			out.write(p.getNumber());
			out.write(i >> 8);
			out.write(i);
		}
		say("-> 0x80 " + p + (push ? "" : " (not in PUSH mode, not sent)"));
		send(out.toByteArray());
	}

	private byte[] addLog(int msg, int[] v, int[] tc) {
		int preset = v[0], cmi = v[1], value3 = v[2], type = v[3], format = v[4], d1 = v[5], d2 = v[6];
		long time = System.currentTimeMillis() / 1000;
		byte[] e = new byte[22];
		e[0] = (byte) msg;
		e[1] = (byte) (((msg >> 8) & 0x3f) | ((preset & 3) << 6));
		e[2] = (byte) (preset >> 2);
		e[3] = (byte) ((cmi & 0x7f) << 1);
		e[4] = (byte) (((cmi >> 7) & 0x1f) | ((value3 & 7) << 5));
		e[5] = (byte) (((value3 >> 3) & 3) | ((v[8] & 3) << 3) | ((v[9] & 7) << 5));
		e[6] = (byte) type;
		e[7] = (byte) (((type >> 8) & 0xf) | ((format & 0xf) << 4));
		e[8] = (byte) (tc == null ? 0 : ((tc[2] & 0x3f) << 1) | 1);
		e[9] = (byte) d1;
		e[10] = (byte) (((d1 >> 8) & 0xf) | ((d2 & 0xf) << 4));
		e[11] = (byte) (d2 >> 4);
		e[12] = (byte) (v[7] & 3);
		if (tc != null) {
			e[15] = (byte) ((tc[3] & 0x1f) | ((tc[1] & 7) << 5));
			e[16] = (byte) (((tc[1] >> 3) & 7) | ((tc[0] & 0x1f) << 3));
		}
		for (int i = 0; i < 4; i++) {
			e[18 + i] = (byte) (time >> (8 * i));
		}
		log.add(e);
		newestLogId++;
		return e;
	}

	/** A log entry id: 6 bytes, least significant first. */
	private static void writeLogId(ByteArrayOutputStream out, long id) {
		for (int i = 0; i < 6; i++) {
			out.write((int) (id >> (8 * i)));
		}
	}

	/** Sends a message in PUSH mode: STX, two length bytes, data, checksum. */
	private void send(byte[] data) {
		if (push) {
			write(frame(data, true));
		}
	}

	/** STX, length (two bytes in PUSH mode, one before), data, checksum 0 - length bytes - data bytes. */
	static byte[] frame(byte[] data, boolean twoByteLength) {
		int len = data.length, head = twoByteLength ? 3 : 2;
		byte[] f = new byte[len + head + 1];
		f[0] = STX;
		if (twoByteLength) {
			f[1] = (byte) (len >> 8);
		}
		f[head - 1] = (byte) len;
		int cs = -(len >> 8) - (len & 0xff);
		for (int i = 0; i < len; i++) {
			f[head + i] = data[i];
			cs -= data[i] & 0xff;
		}
		f[f.length - 1] = (byte) cs;
		return f;
	}

	private synchronized void write(byte[] b) {
		if (port.writeBytes(b, b.length) != b.length) {
			say("write to " + path + " failed");
		}
	}

	/** One byte, or -1 when none came within the read timeout. */
	private int read() {
		byte[] one = new byte[1];
		return port.readBytes(one, 1) == 1 ? one[0] & 0xff : -1;
	}

	private static String hex(byte[] d) {
		StringBuilder s = new StringBuilder("[");
		for (byte b : d) {
			s.append(s.length() > 1 ? " " : "").append(String.format("%02x", b & 0xff));
		}
		return s.append("]").toString();
	}

	private static synchronized void say(String s) {
		System.out.println(s);
	}

	/** LM100StandIn &lt;pty-path&gt; [--firmware 1.4.0.7] [--unit 0x8280]; then commands on standard input. */
	public static void main(String[] args) throws Exception {
		String firmware = "1.4.0.7";
		int unit = 0x8280;
		for (int i = 1; i + 1 < args.length; i += 2) {
			if (args[i].equals("--firmware")) {
				firmware = args[i + 1];
			} else if (args[i].equals("--unit")) {
				unit = Integer.decode(args[i + 1]);
			}
		}
		if (args.length < 1) {
			System.out.println("usage: LM100StandIn <pty-path> [--firmware 1.4.0.7] [--unit 0x8280]");
			return;
		}
		LM100StandIn standIn = new LM100StandIn(args[0], firmware, unit);
		standIn.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && standIn.command(line)) {
		}
		standIn.close();
	}
}
