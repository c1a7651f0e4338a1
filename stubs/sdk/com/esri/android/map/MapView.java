/* Stand-in for the ArcGIS Runtime SDK for Android (a map renderer, served by no registry): the map
 * view. A plain View that fetches no map images: it keeps its layers and draws the graphics of its
 * GraphicsLayers (lines and point markers) scaled into the extent it was given. */
package com.esri.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Layer> layers = new ArrayList<Layer>();
	private Envelope extent;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8));
	}

	public void addLayer(Layer layer) {
		layers.add(layer);
		if (layer instanceof GraphicsLayer) {
			((GraphicsLayer) layer).owner = this;
		}
		invalidate();
	}

	/** The map area shown; only an Envelope is understood. */
	public void setExtent(Geometry geometry) {
		extent = (Envelope) geometry;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (extent == null || extent.getWidth() <= 0 || extent.getHeight() <= 0) {
			return;
		}
		for (Layer layer : layers) {
			if (!(layer instanceof GraphicsLayer)) {
				continue;
			}
			for (Graphic g : ((GraphicsLayer) layer).graphics) {
				Geometry geometry = g.getGeometry();
				if (geometry instanceof Polyline && g.getSymbol() instanceof SimpleLineSymbol) {
					SimpleLineSymbol s = (SimpleLineSymbol) g.getSymbol();
					paint.setColor(s.getColor());
					paint.setStrokeWidth(s.getWidth());
					Polyline line = (Polyline) geometry;
					for (int i = 1; i < line.getPointCount(); i++) {
						Point a = line.getPoint(i - 1), b = line.getPoint(i);
						canvas.drawLine(x(a), y(a), x(b), y(b), paint);
					}
				} else if (geometry instanceof Point && g.getSymbol() instanceof SimpleMarkerSymbol) {
					SimpleMarkerSymbol s = (SimpleMarkerSymbol) g.getSymbol();
					paint.setColor(s.getColor());
					canvas.drawCircle(x((Point) geometry), y((Point) geometry), s.getSize(), paint);
				}
			}
		}
	}

	private float x(Point p) {
		return (float) ((p.getX() - extent.getXMin()) / extent.getWidth() * getWidth());
	}

	private float y(Point p) {
		return (float) ((extent.getYMax() - p.getY()) / extent.getHeight() * getHeight());
	}
}
