package com.aldenor.lockScreen.terms;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer to the terms, with the time it was given in epoch milliseconds.
 */
final class EventRecord
{

    private final int answer;
    private final long timestamp;

    EventRecord(final int inAnswer)
    {
        answer = inAnswer;
        timestamp = (new Date()).getTime();
    }

    JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("answer", answer);
        json.put("timestamp", timestamp);
        return json;
    }
}
