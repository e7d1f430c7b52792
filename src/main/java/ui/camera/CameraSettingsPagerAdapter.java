package ui.camera;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.info2.InfoFragment;
import app.video.CameraApi;

/**
 * One page per camera of the device, each the camera's menu (CameraInfoFragment).
 */
public class CameraSettingsPagerAdapter extends FragmentPagerAdapter {
    public List<InfoFragment> fragments = new ArrayList<InfoFragment>();

    public CameraSettingsPagerAdapter(FragmentManager fm, Context context) {
        super(fm, 0);
        int cameras = CameraApi.create(context).getNumberOfCameras();
        for (int i = 0; i < cameras; i++) {
            fragments.add(new CameraInfoFragment(context, i));
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
