/*
 * Tests MapMainActivity's park map against the server. Parks around the current position are read
 * into mapContorl.parkList, sorted by distance, coloured by free spaces, and both listed and
 * marked. Tapping a row opens the park's details; tapping a marker selects the park and loads its
 * photo. Further tests cover a position far from any park, a failing photo list, and the SAX
 * handler and ReadXML reading the same park answer alike. The position can be moved with the
 * stub.location system property, which home() clears after each test so it does not leak into the
 * next one.
 */
package com.norlatra.daohang;

import static com.norlatra.daohang.ParkSupport.mapWithParks;
import static com.norlatra.daohang.ParkSupport.tapPark;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norlatra.daohang.until.ParkBean;
import com.norlatra.daohang.until.ReadXML;
import com.norlatra.daohang.until.XMLContentHandler;
import com.norlatra.stopguide.view.ParkInfoActvity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class MapMainActivityTest {

	@After
	public void home() {
		System.clearProperty("stub.location");
	}

	@Test
	public void parksNearMeShowAsColouredMarkersAndAListNearestFirst() {
		MapMainActivity map = mapWithParks();
		ListView list = (ListView) map.findViewById(R.id.mapListview);
		List<ParkBean> parks = map.mapContorl.parkList;
		assertEquals(parks.size(), list.getAdapter().getCount());
		assertTrue(map.mBaiduMap.getMarkers().size() >= parks.size());
		for (int i = 0; i < parks.size(); i++) {
			ParkBean park = parks.get(i);
			// Colour rule as restated here: fewer free spaces than ReadXML.nRed, or isDu 1, gives
			// 3; fewer than nYellow gives 2; otherwise 1. E.g. with nRed 10 and nYellow 30, a park
			// with 20 free spaces gets 2.
			int colour = park.count < ReadXML.nRed || park.isDu == 1 ? 3 : park.count < ReadXML.nYellow ? 2 : 1;
			assertEquals(park.name, colour, park.color);
			// The park's detail answer is reduced to the digits inside park-rest, and the list's
			// count must equal that number, except that an isDu park holds -2.
			String rest = get("parksvr/getNavDetail.do?parkno=" + park.no).replaceAll("(?s).*<park-rest>(\\d+)</park-rest>.*", "$1");
			assertEquals(park.name, park.isDu == 1 ? -2 : Integer.parseInt(rest), park.count); // the server's free spaces
			// The list must be sorted by ascending distance; equal distances are allowed.
			if (i > 0) {
				assertTrue(parks.get(i - 1).distance <= park.distance);
			}
		}
		assertTrue(map.colorList.size() > 0);
	}

	@Test
	public void tappingAParkOpensItsDetails() {
		MapMainActivity map = mapWithParks();
		// Tapping row 0 must start the details screen with the park's number, name, count and
		// longitude.
		Intent intent = tapPark(map, 0);
		ParkBean park = map.mapContorl.parkList.get(0);
		assertEquals(ParkInfoActvity.class.getName(), intent.getComponent().getClassName());
		assertEquals(park.no, intent.getStringExtra("parkno"));
		assertEquals(park.name, intent.getStringExtra("entryname"));
		assertEquals(String.valueOf(park.count), intent.getStringExtra("count"));
		assertEquals(park.lng, intent.getDoubleExtra("lonend", 0), 1e-9);
		// lat carries the current position's latitude, not the park's; the park's own longitude
		// travels as lonend.
		assertEquals(34.240496, intent.getDoubleExtra("lat", 0), 1e-9);
	}

	@Test
	public void tappingAMarkerSelectsItsParkWithOverviewAndPhoto() {
		MapMainActivity map = mapWithParks();
		// The marker listener is called directly with the second marker. Afterwards only park 1 is
		// selected, the large marker is on the map, and the photo marker appears later.
		map.mBaiduMap.getOnMarkerClickListener().onMarkerClick(map.mMarkerArray[1]);
		assertEquals(1, map.mapContorl.parkList.get(1).select);
		assertEquals(0, map.mapContorl.parkList.get(0).select);
		assertTrue(map.mBaiduMap.getMarkers().contains(map.mBigMarker));
		waitFor("the park's photo", () -> map.mBaiduMap.getMarkers().contains(map.mSmallImgMarker));
	}

	@Test
	public void noParksAroundIsTold() {
		// Moved to 39.9087,116.3975, the position has no parks near it, so the map shows the toast
		// and lists nothing.
		System.setProperty("stub.location", "39.9087,116.3975");
		MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
		waitFor("the answer", () -> "附近没有停车场".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) map.findViewById(R.id.mapListview)).getAdapter().getCount());
	}

	/**
	 * Maps a park number to its index field, which indexes mMarkerArray. Throwing keeps a missing
	 * park from passing unnoticed.
	 */
	private static int indexOf(MapMainActivity map, String parkno) {
		for (ParkBean park : map.mapContorl.parkList) {
			if (park.no.equals(parkno)) {
				return park.index;
			}
		}
		throw new AssertionError("no park " + parkno);
	}

	@Test
	public void aParkWhosePhotoListFailsShowsNotTheLastParksPhoto() throws InterruptedException {
		MapMainActivity map = mapWithParks();
		// Park 100001 is selected first and its photo marker is awaited, so there is a previous
		// photo to compare with.
		map.mBaiduMap.getOnMarkerClickListener().onMarkerClick(map.mMarkerArray[indexOf(map, "100001")]);
		waitFor("the park's photo", () -> map.mBaiduMap.getMarkers().contains(map.mSmallImgMarker));
		Object photo = map.mSmallImgMarker;
		// Arranges for the next getSmallImg.do request to fail with status 500.
		failNext("getSmallImg.do", 500, "");
		map.mBaiduMap.getOnMarkerClickListener().onMarkerClick(map.mMarkerArray[indexOf(map, "100002")]);
		// Nothing signals a failed load, so the test waits about two seconds (20 rounds of 100
		// ms), idling the main looper each round so any posted update is applied.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// assertSame requires the very same marker object as park 100001's, not merely an equal
		// one.
		assertSame(photo, map.mSmallImgMarker);
	}

	@Test
	public void theSaxReaderReadsTheParksAsTheServerSendsThem() throws Exception {
		// The query uses the same coordinates as the default position.
		String answer = get("parksvr/queryParkByGeo1.do?lng=108.899995&lat=34.240496&city=&phone=");
		XMLContentHandler handler = new XMLContentHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // the handler matches local names
		factory.newSAXParser().parse(new InputSource(new StringReader(answer)), handler);
		// ReadXML parses the same answer as UTF-8 bytes; both parsers must give the parks in the
		// same order with equal numbers and coordinates.
		List<ParkBean> parks = ReadXML.getParkList(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
		assertEquals(parks.size(), handler.getResult().size());
		for (int i = 0; i < parks.size(); i++) {
			assertEquals(parks.get(i).no, handler.getResult().get(i).no);
			assertEquals(parks.get(i).lat, handler.getResult().get(i).lat, 1e-9);
			assertEquals(parks.get(i).lng, handler.getResult().get(i).lng, 1e-9);
		}
	}

	@Test
	public void theFreeAndReservedSpacesOfAParkAreRead() {
		// The rest element becomes the park's free count and prenum its reserved count.
		ParkBean park = ReadXML.getPreList(new ByteArrayInputStream(
				"<park-app><rest>5</rest><prenum>2</prenum></park-app>".getBytes(StandardCharsets.UTF_8)));
		assertEquals(5, park.count);
		assertEquals(2, park.prenum);
	}
}
