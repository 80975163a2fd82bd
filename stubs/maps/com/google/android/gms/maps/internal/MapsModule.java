// Stand-in for the maps module of Google Play services (the renderer that the served
// play-services-maps loads from the Play services app), which can't run here: under Robolectric
// there are no Play services, so a MapView never gets a map. robolectric.properties installs this
// class as the shadow of the library's module loader (zzbz), so the library itself runs as it is
// (MapView, GoogleMap, MarkerOptions, CameraUpdateFactory, BitmapDescriptorFactory) on a plain map:
// a solid background with each marker's icon where its position falls from the camera's target and
// zoom (256 pixels span the world at zoom 0), its bottom centre on the point. Each pin's tag is its
// LatLng. Only the members the app calls are answered; any other throws.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Implements(zzbz.class)
public class MapsModule {

    /** What a part answers for a call; UNSUPPORTED when the stand-in doesn't answer it. */
    private interface Calls {
        Object answer(Method method, Object[] args) throws RemoteException;
    }

    private static final Object UNSUPPORTED = new Object();

    /** The module's creator: map views and the camera update and bitmap descriptor factories. */
    private static final zze CREATOR = part(zze.class, (method, args) -> {
        Class<?> type = method.getReturnType();
        if (type == IMapViewDelegate.class) {
            return mapView(new PlainMap((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0])));
        } else if (type == ICameraUpdateFactoryDelegate.class) {
            return part(ICameraUpdateFactoryDelegate.class, (m, a) -> m.getName().equals("newLatLngZoom")
                    ? ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0)) : UNSUPPORTED);
        } else if (type == com.google.android.gms.internal.maps.zze.class) {
            // fromResource(int): the descriptor is the drawable's id.
            return part(com.google.android.gms.internal.maps.zze.class, (m, a) ->
                    m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == int.class ? ObjectWrapper.wrap(a[0]) : UNSUPPORTED);
        }
        return type == void.class ? null : UNSUPPORTED; // void: the module's initialisation
    });

    @Implementation
    public static zze zza(Context context) {
        return CREATOR;
    }

    /** The map a MapView shows: its lifecycle needs nothing; the map is handed over on the main thread. */
    private static IMapViewDelegate mapView(PlainMap view) {
        IGoogleMapDelegate map = googleMap(view);
        return part(IMapViewDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "getView":
                    return ObjectWrapper.wrap(view);
                case "getMap":
                    return map;
                case "getMapAsync":
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            ((zzap) args[0]).zza(map);
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                default:
                    return method.getName().startsWith("on") ? null : UNSUPPORTED;
            }
        });
    }

    private static IGoogleMapDelegate googleMap(PlainMap view) {
        // The plain map draws neither zoom controls nor a compass: their settings are taken and kept by nobody.
        IUiSettingsDelegate uiSettings = part(IUiSettingsDelegate.class,
                (method, args) -> method.getName().startsWith("set") ? null : UNSUPPORTED);
        return part(IGoogleMapDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "getUiSettings":
                    return uiSettings;
                case "setPadding":
                    view.setPadding((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
                    return null;
                case "clear":
                    view.removeAllViews();
                    return null;
                case "addMarker":
                    MarkerOptions options = (MarkerOptions) args[0];
                    ImageView pin = new ImageView(view.getContext());
                    pin.setImageResource((Integer) ObjectWrapper.unwrap(options.getIcon().zzb()));
                    pin.setTag(options.getPosition());
                    view.addView(pin);
                    return null;
                case "moveCamera":
                    view.camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    view.requestLayout();
                    return null;
                default:
                    return UNSUPPORTED;
            }
        });
    }

    private static <T> T part(Class<T> type, Calls calls) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(calls, args);
            }
            Object answer = calls.answer(method, args);
            if (answer == UNSUPPORTED) {
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName() + " is not in the maps stand-in");
            }
            return answer;
        };
        return type.cast(Proxy.newProxyInstance(MapsModule.class.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** A solid background; each pin's bottom centre where its position falls from the camera, inside the padding. */
    private static final class PlainMap extends FrameLayout {
        private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

        PlainMap(Context context) {
            super(context);
            setBackgroundColor(0xFFE6E2D3);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            double pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
            int centreX = getPaddingLeft() + (right - left - getPaddingLeft() - getPaddingRight()) / 2;
            int centreY = getPaddingTop() + (bottom - top - getPaddingTop() - getPaddingBottom()) / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View pin = getChildAt(i);
                LatLng at = (LatLng) pin.getTag();
                int x = (int) Math.round(centreX + (at.longitude - camera.target.longitude) * pixelsPerDegree) - pin.getMeasuredWidth() / 2;
                int y = (int) Math.round(centreY - (at.latitude - camera.target.latitude) * pixelsPerDegree) - pin.getMeasuredHeight();
                pin.layout(x, y, x + pin.getMeasuredWidth(), y + pin.getMeasuredHeight());
            }
        }
    }
}
