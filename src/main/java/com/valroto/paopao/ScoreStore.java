/*
 * Keeps ten gate scores and a ten-entry ranking in memory and mirrors them into record 1 of a
 * record store named by the engine's session key. getInstance loads or seeds that record once;
 * each update then rewrites it through save, opening the store and closing it again so no handle
 * stays open between calls. Storage errors are swallowed and leave the in-memory values as they
 * are.
 */
package com.valroto.paopao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Config;

public class ScoreStore {
	
	private static int[]		defaultGateScores	= { 800, 500, 400, 600 };
	private static ScoreStore	instance	= null;

	/**
	 * On the first call, an empty store gets the defaults written as record 1; otherwise record 1
	 * is read back. Any failure keeps the defaults.
	 */
	public static ScoreStore getInstance() {
		if (instance == null) {
			instance = new ScoreStore();
			instance.openStore();
			try {
				int n = instance.getStore().getNumRecords();
				if (n == 0) {
					byte[] data = instance.toBytes();
					instance.getStore().addRecord(data, 0, data.length);
				} else {
					byte[] data = instance.getStore().getRecord(1);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					instance.readFrom(new DataInputStream(bais));
				}
			} catch (Exception ex) {

			} finally {
				instance.closeStore();
			}
		}
		return instance;
	}

	/**
	 * The layout is ten gate ints then ten rank ints, 80 bytes big-endian; readFrom must read them
	 * in the same order.
	 */
	private byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		for (int i = 0; i < this.gateScores.length; ++i) {
			dos.writeInt(gateScores[i]);
		}

		for (int i = 0; i < this.rankScores.length; ++i) {
			dos.writeInt(rankScores[i]);
		}
		return baos.toByteArray();
	}

	private void readFrom(DataInputStream dis) throws IOException {
		for (int i = 0; i < this.gateScores.length; ++i) {
			this.gateScores[i] = dis.readInt();
			System.out.println("gateScore[" + i + "]=" + this.gateScores[i]);
		}
		for (int i = 0; i < this.rankScores.length; ++i) {
			this.rankScores[i] = dis.readInt();
			System.out.println("rankData[" + i + "]=" + this.rankScores[i]);
		}
	}
	
	private void save() {
		this.openStore();
		try {
			int n = this.getStore().getNumRecords();
			if (n == 0) {
				byte[] data = this.toBytes();
				getStore().addRecord(data, 0, data.length);
			} else {
				byte[] data = this.toBytes();
				getStore().setRecord(1, data, 0, data.length);
			}
		} catch (Exception ex) {

		} finally {
			this.closeStore();
		}
	}

	/**
	 * gate must be 0-9. Keeps the higher score, then opens gate + 1 if it is still -1; e.g. 300 on
	 * gate 0 over a stored 0 stores 300 and turns gate 1 from -1 to 0. Always saves and returns
	 * false.
	 */
	public final boolean updateGateScore(int gate, int newScore) {
		if (newScore > this.gateScores[gate]) {
			this.gateScores[gate] = newScore;
		}
		// unlock the next gate
		if (gate < this.gateScores.length - 1) {
			if (this.gateScores[gate + 1] == -1) {
				this.gateScores[gate + 1] = 0;
			}
		}
		this.save();
		return false;
	}

	public final boolean addRankScore(int newScore) {
		// Walks up from the bottom while the slot holds less than newScore, shifting each such
		// entry down one and writing newScore in its place, so the bottom entry drops off. E.g.
		// [500,300,100,0,...] with 400 becomes [500,400,300,100,...]. Ties stay above the new
		// score.
		for (int i = this.rankScores.length - 1; i >= 0 && this.rankScores[i] < newScore; --i) {
			if (i < this.rankScores.length - 1) {
				this.rankScores[i + 1] = this.rankScores[i];
			}
			this.rankScores[i] = newScore;
		}

		this.save();

		return false;
	}

	private int[]	gateScores	= new int[10];
	private int[]	rankScores	= new int[10];
	// -1 marks a locked gate; only the first gate is open at start
	{
		gateScores[1] = -1;
		gateScores[2] = -1;
		gateScores[3] = -1;
		gateScores[4] = -1;
		gateScores[5] = -1;
		gateScores[6] = -1;
		gateScores[7] = -1;
		gateScores[8] = -1;
		gateScores[9] = -1;
	}

	private String	recordName	= "asdasd2323";
	private RecordStore recordStore = null;

	private ScoreStore() {
		recordName = Config.getInstance().getSessionKey();
	}

	private void openStore() {
		try {
			if (recordName == null || recordName.length() < 2) {
				throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
			}
			if (recordStore != null) {
				return;
			}
			recordStore = RecordStore.openRecordStore(recordName, true);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();

		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

	}

	private void closeStore() {
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();

			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		// Cleared even if closing fails, so getStore reopens the store next time.
		recordStore = null;
	}

	private RecordStore getStore() {
		if (recordStore == null) {
			openStore();
		}
		return recordStore;
	}

	public final int[] getGateScores() {
		return this.gateScores;
	}

	public final int[] getRankScores() {
		return this.rankScores;
	}
}
