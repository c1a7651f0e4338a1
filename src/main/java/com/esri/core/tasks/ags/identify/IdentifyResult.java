/*
 * Models one feature hit from an identify response and builds it from a streamed JSON object.
 * fromJson walks the object's fields in any order and fills the package-level fields, which the
 * getters then return unchanged. Unknown fields are skipped. A field missing from the JSON keeps
 * its default, so layerId stays 0 and the other fields stay null. equals and hashCode cover the
 * same six fields, so two results parsed from identical JSON compare equal as long as their
 * geometries do.
 */
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.c;
import com.esri.core.io.EsriServiceException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A single identify result parsed from the server's JSON response. It contains
 * information about the identified feature, including attributes and geometry,
 * and the layer it belongs to.
 */
@Deprecated
public class IdentifyResult implements Serializable {

  /**
   * A fixed version id keeps Java serialization compatible while the field set stays the same.
   */
  private static final long serialVersionUID = 1L;

  int layerId;
  String layerName;
  Object value;
  String displayFieldName;
  Map<String, Object> attributes;
  Geometry geometry;

  /**
   * The constructor is package-private, so code outside this package gets instances only from
   * fromJson.
   */
  IdentifyResult() {
  }

  /**
   * Get the geometry of the identified feature.
   * 
   * @return geometry of identified feature
   */
  public Geometry getGeometry() {
    return geometry;
  }

  /**
   * Get the layer id of this identify result.
   * 
   * @return layer id of this layer
   */
  public int getLayerId() {
    return layerId;
  }

  /**
   * Get the layer name of this identify result.
   * 
   * @return layer name of this result
   */
  public String getLayerName() {
    return layerName;
  }

  /**
   * Get the value of this identify result.
   * 
   * @return value of this result
   */
  public Object getValue() {
    return value;
  }

  /**
   * Get the display field name of this identify result.
   * 
   * @return display field name of this result
   */
  public String getDisplayFieldName() {
    return displayFieldName;
  }

  /**
   * Get the attribute of this identify result.
   * 
   * @return attribute of this result
   */
  public Map<String, Object> getAttributes() {
    // Returns the same HashMap that fromJson built, not a copy, so a caller's changes show up in
    // this result's equals and hashCode; it is null when the JSON had no attributes field.
    return attributes;
  }

  /**
   * Parse from a JSON parser. You must position the parser in front of an
   * object.
   * 
   * @param parser
   *          the JSON parser in front of an object
   * @return IdentifyResult
   * @throws Exception
   */
  public static IdentifyResult fromJson(JsonParser parser) throws Exception {
    // The parser must be positioned where c.b(parser) accepts it; otherwise nothing is read and an
    // EsriServiceException is thrown.
    if (!c.b(parser)) {
      throw new EsriServiceException("This identify result cannot be parsed.");
    }

    IdentifyResult result = new IdentifyResult();

    // Each pass reads a field name and then steps onto its value. Every branch below must
    // therefore leave the parser on the value's last token, so the next nextToken reaches the
    // following field name or the closing brace.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldname = parser.getCurrentName();
      parser.nextToken();
      if ("layerId".equals(fieldname)) {
        // getIntValue needs a numeric token here.
        result.layerId = parser.getIntValue();
      } else if ("layerName".equals(fieldname)) {
        result.layerName = parser.getText();
      } else if ("value".equals(fieldname)) {
        // can be text or a number
        result.value = parser.getText();
      } else if ("displayFieldName".equals(fieldname)) {
        result.displayFieldName = parser.getText();
      } else if ("attributes".equals(fieldname)) {
        // Every attribute value is stored through getText, so numbers arrive as strings; for
        // example, 42 becomes "42". The loop stops at the attributes object's own END_OBJECT,
        // which leaves the outer loop positioned correctly.
        Map<String, Object> attribs = new HashMap<String, Object>();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
          String name = parser.getCurrentName();
          parser.nextToken();
          attribs.put(name, parser.getText());
        }
        result.attributes = attribs;
      } else if ("geometry".equals(fieldname)) {
        // Whatever c.c(parser) returns is stored as the geometry.
        result.geometry = c.c(parser);
      } else {
        // skipChildren jumps over a nested object or array as a whole and does nothing for a
        // scalar, so unknown fields of any shape are passed over.
        parser.skipChildren();
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Combines the same fields that equals compares, using the usual multiplier of 31; a null
    // field adds 0, so equal objects get equal hashes.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
    result = prime * result
        + ((displayFieldName == null) ? 0 : displayFieldName.hashCode());
    result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
    result = prime * result + layerId;
    result = prime * result + ((layerName == null) ? 0 : layerName.hashCode());
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires an exact class match, so a subclass instance never equals an IdentifyResult, even
    // with identical fields.
    if (getClass() != obj.getClass())
      return false;
    IdentifyResult other = (IdentifyResult) obj;
    if (attributes == null) {
      if (other.attributes != null)
        return false;
    } else if (!attributes.equals(other.attributes))
      return false;
    if (displayFieldName == null) {
      if (other.displayFieldName != null)
        return false;
    } else if (!displayFieldName.equals(other.displayFieldName))
      return false;
    if (geometry == null) {
      if (other.geometry != null)
        return false;
    } else if (!geometry.equals(other.geometry))
      return false;
    if (layerId != other.layerId)
      return false;
    if (layerName == null) {
      if (other.layerName != null)
        return false;
    } else if (!layerName.equals(other.layerName))
      return false;
    if (value == null) {
      if (other.value != null)
        return false;
    } else if (!value.equals(other.value))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "IdentifyResult [layerId=" + layerId + ", layerName=" + layerName
        + ", value=" + value + ", displayFieldName=" + displayFieldName + ", attributes="
        + attributes + ", geometry=" + geometry + "]";
  }

}
