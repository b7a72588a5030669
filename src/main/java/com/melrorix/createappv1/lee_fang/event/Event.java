/*
 * Carries one event's id, name, description, venue, date, time, attendee count and seats left.
 * Date and time are kept as strings, unparsed. EventAdapter shows the date, name and venue of each
 * Event.
 */
package com.melrorix.createappv1.lee_fang.event;

import java.io.Serializable;

/**
 * One event; Serializable so it travels from the list to its detail screen.
 */
public class Event implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized events readable after compatible changes to the
	 * class. Change it only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private int eventId;
	private String eventName;
	private String description;
	private String eventVenue;
	private String eventDate;
	private String eventTime;
	private int eventAttendees;
	private int seats_left;

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEventVenue() {
		return eventVenue;
	}

	public void setEventVenue(String eventVenue) {
		this.eventVenue = eventVenue;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public int getEventAttendees() {
		return eventAttendees;
	}

	public void setEventAttendees(int eventAttendees) {
		this.eventAttendees = eventAttendees;
	}

	public int getSeats_left() {
		return seats_left;
	}

	public void setSeats_left(int seats_left) {
		this.seats_left = seats_left;
	}
}
