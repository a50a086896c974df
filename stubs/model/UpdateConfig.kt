/*
 * Stand-in for UpdateAppUtils' UpdateConfig (not served): force = no way to put the update off;
 * checkWifi = ask first when not on Wi-Fi.
 */
package model

class UpdateConfig {
    var force: Boolean = false
    var checkWifi: Boolean = false
}
