/*
 * Converts PointOfSaleCheck objects to and from JSON with the Jackson streaming API. Parsing walks
 * one object field by field and hands each field to processSingleField, which maps two alternative
 * names onto each of the four amounts and ignores any other name. Serializing writes only the
 * first name of each pair. The String overloads create a parser or generator from the shared
 * factory and delegate to the stream versions.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PointOfSaleCheck__JsonHelper {
	/**
	 * The parser must already be on the object's START_OBJECT token; for any other token the value
	 * is skipped and null is returned.
	 */
	public static PointOfSaleCheck parseFromJson(JsonParser jsonParser) throws IOException {
		PointOfSaleCheck pointOfSaleCheck = new PointOfSaleCheck();
		if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each pass reads a field name and advances to its value, then processSingleField reads
		// it; skipChildren steps over any array or object value that was left unread, so the next
		// nextToken lands on a field name or the closing brace.
		while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			processSingleField(pointOfSaleCheck, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return pointOfSaleCheck;
	}

	public static boolean processSingleField(PointOfSaleCheck pointOfSaleCheck, String fieldName, JsonParser jsonParser) throws IOException {
		if("Total".equals(fieldName) || "AmountDueTotal".equals(fieldName)) {
			// Jackson reads the value as a double, and a string such as "12.50" becomes 12.5;
			// narrowing to float keeps only about seven significant digits.
			pointOfSaleCheck.total = (float) jsonParser.getValueAsDouble();
			return true;
		}
		else if("Subtotal".equals(fieldName) || "SubTotal".equals(fieldName)) {
			pointOfSaleCheck.subtotal = (float) jsonParser.getValueAsDouble();
			return true;
		}
		else if("Tax".equals(fieldName) || "TaxTotal".equals(fieldName)) {
			pointOfSaleCheck.tax = (float) jsonParser.getValueAsDouble();
			return true;
		}
		else if ("OtherServiceCharges".equals(fieldName) || "OtherTotal".equals(fieldName)) {
			pointOfSaleCheck.otherServiceCharges = (float) jsonParser.getValueAsDouble();
			return true;
		}

		// Unknown names leave the object untouched, and the caller ignores this result.
		return false;
	}

	public static PointOfSaleCheck parseFromJson(String jsonString) throws IOException {
		JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
		// Moves the new parser onto its first token, which the stream overload expects to be
		// START_OBJECT.
		jp.nextToken();
		return parseFromJson(jp);
	}
	
	/**
	 * Passing false for writeStartAndEnd writes the bare fields into an object the caller has
	 * already opened.
	 */
	public static void serializeToJson(JsonGenerator jsonGenerator, PointOfSaleCheck object, boolean writeStartAndEnd) throws IOException {
		if(writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Each amount is written under the first name of its pair, for example "Total" rather than
		// "AmountDueTotal".
		jsonGenerator.writeNumberField("Total", object.total);
		jsonGenerator.writeNumberField("Subtotal", object.subtotal);
		jsonGenerator.writeNumberField("Tax", object.tax);
		jsonGenerator.writeNumberField("OtherServiceCharges", object.otherServiceCharges);
		if(writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
	
	public static String serializeToJson(PointOfSaleCheck object) throws IOException {
		StringWriter sw = new StringWriter();
		
		JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
		serializeToJson(jsonGenerator, object, true);
		// Closing the generator flushes its buffered output into the StringWriter, so the string
		// is complete only after this call.
		jsonGenerator.close();
		
		return sw.toString();
	}
}
