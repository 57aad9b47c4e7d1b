/*
 * Pairs a step number with a finished flag; getPhases builds the default set of six steps, all
 * unfinished, that a reservation works through using the constants below.
 */
package com.ixtenia.limoanywherenew.entities;

public class ReservationPhase 
{
	public static final int SELECT_PICKUP  = 0;
	public static final int SELECT_TIME    = 1;
	public static final int SELECT_DROPOFF = 2;
	public static final int SELECT_VEHICLE = 3;
	public static final int CHECK_OUT      = 4;
	public static final int SELECT_STOPS   = 5;
	
	private int index;
	private boolean finished;
	
	
	public ReservationPhase(int index) 
	{
		this.index = index;
		finished = false;
	}
	
	/**
	 * Builds new objects on every call, so two callers never share flags; array order puts
	 * SELECT_STOPS last, after CHECK_OUT, and that order decides which unfinished phase is found
	 * first.
	 */
	public static ReservationPhase[] getPhases()
	{
		ReservationPhase[] phases = new ReservationPhase[6];
		phases[0] = new ReservationPhase(SELECT_PICKUP);
		phases[1] = new ReservationPhase(SELECT_TIME);
		phases[2] = new ReservationPhase(SELECT_DROPOFF);
		phases[3] = new ReservationPhase(SELECT_VEHICLE);
		phases[4] = new ReservationPhase(CHECK_OUT);
		phases[5] = new ReservationPhase(SELECT_STOPS);
		return phases;
	}

	public int getIndex() {
		return index;
	}
	
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
