/*
 * Checks that the history and reports entries open one shared device list holding the demo user's
 * three vehicles. It also checks that VehicleUpdater moves listed vehicles in place rather than
 * adding rows, and that answers arriving after stop are ignored.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J5 vehicle list and the updates of listed vehicles (no devices: LoginTest). */
public class VehicleTest {

	@Test
	public void eachMenuEntryOpensTheUsersVehicleList() throws Exception {
		Phone.start(true);
		Phone.login("demo", "demo123");
		DeviceListScreen list = Phone.devices(1);
		assertEquals(3, list.getDeviceCount());
		assertEquals(3, list.focusList().size());
		assertEquals("Van LJ-101", list.getDevice(0).name);
		assertEquals("103", list.getDevice(2).id);
		assertEquals("Back", list.defaultCommand.label);
		assertEquals(3, list.menuCommands().size());
		Phone.command("Back");
		// The reports entry shows the same list object, which still holds three vehicles.
		assertSame(list, Phone.devices(2));
		assertEquals(3, list.getDeviceCount());
	}

	@Test
	public void anUpdateMovesAListedVehicleWithoutAddingARow() throws Exception {
		Phone.start(true);
		Phone.login("demo", "demo123");
		DeviceListScreen list = Phone.devices(1);
		VehicleInfo car = list.getDevice(2);
		// Zeroing the position makes any update visible.
		car.latitude = car.longitude = 0;
		VehicleUpdater updater = Phone.app().updater;
		updater.active = true;
		// run is called directly. The loop below waits up to ten seconds (200 × 50 ms) for the
		// answer.
		updater.run();
		for (int i = 0; i < 200 && car.latitude == 0; i++) Thread.sleep(50);
		// The car is moved to the server's position for vehicle 103.
		assertEquals(46.05, car.latitude, 0.05);
		assertEquals(3, list.getDeviceCount());
		assertEquals(3, list.focusList().size());

		// An answer that comes after stop is dropped.
		updater.stop();
		// With the updater stopped, a second run must leave the zeroed latitude unchanged even two
		// seconds later.
		car.latitude = 0;
		updater.run();
		Thread.sleep(2000);
		assertEquals(0, car.latitude, 0);
	}
}
