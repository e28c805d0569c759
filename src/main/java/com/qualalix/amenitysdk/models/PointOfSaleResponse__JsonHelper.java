/*
 * Converts PointOfSaleResponse objects to and from JSON and delegates the nested check to
 * PointOfSaleCheck__JsonHelper in both directions. Parsing uses the same field loop as the check
 * helper: read a name, advance to the value, dispatch it, then skip any unread children.
 * Serializing leaves out a null check but always writes Status.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PointOfSaleResponse__JsonHelper {
	/**
	 * Returns null, after skipping the value, when the parser is not on a START_OBJECT token.
	 */
	public static PointOfSaleResponse parseFromJson(JsonParser jsonParser) throws IOException {
		PointOfSaleResponse pointOfSaleResponse = new PointOfSaleResponse();
		if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			processSingleField(pointOfSaleResponse, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return pointOfSaleResponse;
	}

	public static boolean processSingleField(PointOfSaleResponse pointOfSaleResponse, String fieldName, JsonParser jsonParser) throws IOException {
		// Either name fills the check. The nested helper starts on this START_OBJECT and finishes
		// on its END_OBJECT, so the outer skipChildren then has nothing to skip. A JSON null or
		// any other non-object value gives a null check.
		if ("PointOfSaleCheck".equals(fieldName) || "CheckHeader".equals(fieldName)) {
			pointOfSaleResponse.pointOfSaleCheck = PointOfSaleCheck__JsonHelper.parseFromJson(jsonParser);
			return true;
		}
		else if("Status".equals(fieldName)) {
			// Jackson's getValueAsInt returns 0 when the value can't be converted, so a missing or
			// malformed status is indistinguishable from 0.
			pointOfSaleResponse.status = jsonParser.getValueAsInt();
			return true;
		}

		// Unrecognized fields are ignored by the parse loop.
		return false;
	}

	public static PointOfSaleResponse parseFromJson(String jsonString) throws IOException {
		JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
		jp.nextToken();
		return parseFromJson(jp);
	}

	public static void serializeToJson(JsonGenerator jsonGenerator, PointOfSaleResponse object, boolean writeStartAndEnd) throws IOException {
		if(writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null check is omitted rather than written as JSON null, and parsing that output never
		// assigns the field.
		if(object.pointOfSaleCheck != null) {
			jsonGenerator.writeFieldName("PointOfSaleCheck");
			PointOfSaleCheck__JsonHelper.serializeToJson(jsonGenerator, object.pointOfSaleCheck, true);
		}
		jsonGenerator.writeNumberField("Status", object.status);
		if(writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static String serializeToJson(PointOfSaleResponse object) throws IOException {
		StringWriter sw = new StringWriter();

		JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
		serializeToJson(jsonGenerator, object, true);
		// Closing flushes the generator so the StringWriter holds the whole object.
		jsonGenerator.close();

		return sw.toString();
	}
}
