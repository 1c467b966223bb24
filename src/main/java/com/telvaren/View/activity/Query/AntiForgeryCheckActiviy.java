/*
 * Fragment that asks for camera and external-storage read permissions as soon as its view is
 * built, then opens ScannerActivity when CheckNext is pressed. Permission results are forwarded to
 * EasyPermissions. When every requested permission is granted, EasyPermissions calls the granted
 * and denied callbacks and reruns the method annotated with the matching request code. The button
 * opens the scanner whatever the permission outcome.
 */
package com.telvaren.View.activity.Query;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvaren.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 防伪验证界面
 */
public class AntiForgeryCheckActiviy extends Fragment implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks{

    private View inflate;

    private Button CheckNext;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;//扫一扫权限
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup cancontainer, @Nullable Bundle savedInstanceState) {
         // Inflated with a null parent, so layout parameters from the container are not applied to
         // the root view.
         inflate = inflater.inflate(R.layout.activity_anti_forgery,null);
         requestCodeQRCodePermissions();
        CheckNext = (Button) inflate.findViewById(R.id.CheckNext);
        CheckNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),ScannerActivity.class);
                startActivity(intent);
            }
        });

        return inflate;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Without this forwarding, EasyPermissions never sees the result and neither the callbacks
        // nor the annotated rerun happen.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String perm[] = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request is made only when at least one of the two permissions is missing. When both
        // are held, nothing is shown.
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(),perm)){
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this,"扫描二维码需要打开相机和散光灯的权限",REQUEST_CODE_QRCODE_PERMISSIONS,perm);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
