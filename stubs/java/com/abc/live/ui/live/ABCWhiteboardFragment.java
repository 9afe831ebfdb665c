// Stand-in for the live-class SDK's whiteboard, which no registry serves here: shows the last photo
// put on the board (no one else sees it: there is no live service).
package com.abc.live.ui.live;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ABCWhiteboardFragment extends Fragment {
    private ImageView board;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        board = new ImageView(inflater.getContext());
        board.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return board;
    }

    public void sendPhotoImageForUrl(String url, String path, int width, int height, int pageNo, String wbId) {
        board.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
