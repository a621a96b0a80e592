// Stand-in for the mod loader's pre-launch entrypoint.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {

    void onPreLaunch();

}
