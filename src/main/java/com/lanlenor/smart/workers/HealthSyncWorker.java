/*
 * Reads a saved BLE device's health readings in the background and posts them as JSON to a
 * backend. doWork scans for the device whose address is stored in shared preferences and starts
 * one connect. It then polls the volatile isConnected flag, which the connect callbacks set, until
 * the link is up or 25 seconds pass. syncHealthData fires four SDK requests whose callbacks append
 * metrics to a shared JSONArray under its lock, waits fixed pauses, then uploads a snapshot. The
 * worker returns success when there is nothing to do or the upload is accepted, and retry on a
 * connect timeout, an exception or a rejected upload.
 */
package com.lanlenor.smart.workers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeConnectListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeScanListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * isConnected and connectStarted live on the instance; connectStarted is never set back to false,
 * so one instance starts at most one connect.
 */
public class HealthSyncWorker extends Worker {
    private static final String TAG = "HealthSyncWorker";
    /**
     * Used only when preferences hold no "api_url" value; the endpoint path is appended either
     * way.
     */
    private static final String API_URL = "https://api.healthsync.example";
    private static final String HEALTH_SYNC_ENDPOINT = "/user/health_data_upload";

    private Context context;
    private BluetoothLe mBluetoothLe;
    /**
     * volatile because the SDK connect callbacks write it while doWork's polling loop and the
     * fetch guards read it.
     */
    private volatile boolean isConnected = false;
    /**
     * Set by the first call to connectToDevice so repeated scan sightings of the same device don't
     * start further connects.
     */
    private boolean connectStarted = false;

    public HealthSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "HealthSyncWorker: Background sync started");

        try {
            mBluetoothLe = BluetoothLe.getDefault();

            // Get saved device address from preferences
            String savedDeviceAddress = context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE)
                .getString("saved_device_address", "");

            // A missing address reads as the empty default; returning success rather than retry
            // means no retry is requested while nothing is paired.
            if (savedDeviceAddress.isEmpty()) {
                Log.w(TAG, "No saved device found, skipping sync");
                return Result.success();
            }

            // Start scanning and connect to saved device
            mBluetoothLe.setScanPeriod(8000).startScan(context, new OnLeScanListener() {
                @Override
                public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                    // Every sighting of the device in single-result mode calls connectToDevice,
                    // which starts a connect only the first time.
                    if (device.getAddress().equals(savedDeviceAddress)) {
                        Log.d(TAG, "Found saved device, attempting connection");
                        connectToDevice(device);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Stops at the first matching address in the batch; a later batch that
                    // contains the device again is absorbed by the connectStarted guard.
                    for (ScanResult result : results) {
                        BluetoothDevice device = result.getDevice();
                        if (device.getAddress().equals(savedDeviceAddress)) {
                            Log.d(TAG, "Found saved device in batch, attempting connection");
                            connectToDevice(device);
                            break;
                        }
                    }
                }

                @Override
                public void onScanCompleted() {
                    Log.d(TAG, "Scan completed");
                }

                @Override
                public void onScanFailed(ScanBleException e) {
                    // A failed scan is only logged, so doWork keeps polling for the full 25
                    // seconds and then asks for a retry.
                    Log.e(TAG, "Scan failed: " + e.toString());
                }
            });

            // Keep worker alive until connected or timeout
            long startTime = System.currentTimeMillis();
            // Polls every 500 ms for up to 25000 ms, which outlasts the 8000 ms scan period. For
            // example, if onDeviceConnected fires at 3.2 s, the check at 3.5 s sees the flag and
            // the loop ends. If the device never appears, the loop runs until the 25-second limit.
            while (!isConnected && (System.currentTimeMillis() - startTime) < 25000) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Interrupted while waiting for connection", e);
                    // Sleep throwing InterruptedException clears the thread's interrupt status.
                    // The code falls through to the isConnected check, so an interrupt before
                    // connecting ends in retry.
                    break;
                }
            }

            if (isConnected) {
                // Fetch health data, then release the link; a failed upload asks for a retry
                boolean synced = syncHealthData();
                // Runs after the sync whatever its outcome, so the link is released before the
                // result is returned.
                mBluetoothLe.disconnect();
                return synced ? Result.success() : Result.retry();
            } else {
                Log.w(TAG, "Failed to connect to device within timeout");
                return Result.retry();
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in HealthSyncWorker", e);
            // Any unexpected exception, including one from starting the scan, asks WorkManager for
            // a retry.
            return Result.retry();
        }
    }

    private void connectToDevice(BluetoothDevice device) {
        if (connectStarted) return;
        connectStarted = true;
        try {
            // The listener is registered before startConnect so the first connection callbacks
            // reach it.
            mBluetoothLe.setOnConnectListener(new OnLeConnectListener() {
                @Override
                public void onDeviceConnecting() {
                    Log.d(TAG, "Device connecting...");
                }

                @Override
                public void onDeviceConnected() {
                    Log.d(TAG, "Connected to device");
                    // isConnected turns true on whichever comes first, the connect or the service
                    // discovery.
                    isConnected = true;
                }

                @Override
                public void onDeviceDisconnected() {
                    Log.d(TAG, "Disconnected from device");
                    // Clearing the flag on a drop makes any fetch not yet started during
                    // syncHealthData skip its request.
                    isConnected = false;
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt bluetoothGatt) {
                    Log.d(TAG, "Services discovered, device ready");
                    isConnected = true;
                }

                @Override
                public void onDeviceConnectFail(ConnBleException e) {
                    Log.e(TAG, "Connection failed: " + e.toString());
                    isConnected = false;
                }
            });

            // Failures while connecting arrive through onDeviceConnectFail; an exception thrown
            // here is only logged, and doWork then waits out its timeout.
            mBluetoothLe.startConnect(device.getAddress());

        } catch (Exception e) {
            Log.e(TAG, "Error connecting to device", e);
        }
    }

    /** False when the metrics were collected but not uploaded, or the sync failed. */
    private boolean syncHealthData() {
        try {
            JSONObject healthData = new JSONObject();
            JSONArray metrics = new JSONArray();

            // Fetch steps
            fetchSteps(metrics);
            // The requests answer through callbacks, so these fixed 500 ms pauses, about 2 s in
            // all, are the only wait for replies. A reply that arrives after the final pause is
            // not in the snapshot.
            Thread.sleep(500);

            // Fetch heart rate
            fetchHeartRate(metrics);
            Thread.sleep(500);

            // Fetch temperature
            fetchTemperature(metrics);
            Thread.sleep(500);

            // Fetch battery
            fetchBattery(metrics);
            Thread.sleep(500);

            // Only metrics that callbacks have appended by this point are sent, as a copy taken
            // under the lock they append with. With none, nothing is uploaded, and doWork still
            // returns success.
            JSONArray sent;
            synchronized (metrics) {
                // Re-parsing the string gives an independent array, so callbacks that append after
                // this point can't change what is uploaded.
                sent = new JSONArray(metrics.toString());
            }
            if (sent.length() > 0) {
                healthData.put("metrics", sent);
                healthData.put("timestamp", System.currentTimeMillis());

                // Upload to backend
                return uploadToBackend(healthData);
            } else {
                Log.w(TAG, "No metrics collected");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error syncing health data", e);
            // Covers interruption of the pauses as well as JSON errors; false makes doWork return
            // retry.
            return false;
        }
        // Reached only when no metric arrived, so an empty collection counts as a completed sync.
        return true;
    }

    private void fetchSteps(JSONArray metrics) {
        // Reading the flag here means a link lost during the earlier pauses adds no steps metric
        // and sends no request.
        if (!isConnected) return;

        try {
            // The request result comes back through this listener. Its onSuccess turns the SDK's
            // data object into one metric, while onFailed adds nothing.
            BleSdkWrapper.getCurrentStep(new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(HandlerBleDataResult handlerBleDataResult, String serviceUUID, String characteristicUUID, BluetoothGattCharacteristic characteristic) {
                    try {
                        Object sport = handlerBleDataResult.data;
                        JSONObject metric = new JSONObject();
                        metric.put("type", "steps");
                        // Names are tried in order and the first readable numeric or string value
                        // wins. A reading none of them matches is stored as 0, not left out.
                        metric.put("value", readIntProperty(sport, "totalStepCount", "stepCount", "steps"));
                        metric.put("year", readIntProperty(sport, "year"));
                        metric.put("month", readIntProperty(sport, "month"));
                        metric.put("day", readIntProperty(sport, "day"));
                        // Locks on the same array that syncHealthData copies under, so an append
                        // can't interleave with the snapshot.
                        synchronized (metrics) { metrics.put(metric); }
                        Log.d(TAG, "Fetched steps: " + metric.optInt("value"));
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing steps", e);
                    }
                }

                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {}

                @Override
                public void onFailed(WriteBleException e) {
                    Log.e(TAG, "Failed to get steps: " + e.toString());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error fetching steps", e);
        }
    }

    private void fetchHeartRate(JSONArray metrics) {
        if (!isConnected) return;

        try {
            BleSdkWrapper.getHeartRate(new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(HandlerBleDataResult handlerBleDataResult, String serviceUUID, String characteristicUUID, BluetoothGattCharacteristic characteristic) {
                    try {
                        Object heartRate = handlerBleDataResult.data;
                        JSONObject metric = new JSONObject();
                        metric.put("type", "heart_rate");
                        // The four candidate names cover different shapes of the SDK data object;
                        // the first one that reads a value is used.
                        metric.put("heartRate", readIntProperty(heartRate, "silentHeart", "heartRate", "heartRaveValue", "hr"));
                        metric.put("systolic", readIntProperty(heartRate, "ss", "systolicPressure"));
                        metric.put("diastolic", readIntProperty(heartRate, "fz", "diastolicPressure"));
                        metric.put("oxygen", readIntProperty(heartRate, "oxygen", "bloodOxygen"));
                        metric.put("year", readIntProperty(heartRate, "year"));
                        metric.put("month", readIntProperty(heartRate, "month"));
                        metric.put("day", readIntProperty(heartRate, "day"));
                        synchronized (metrics) { metrics.put(metric); }
                        Log.d(TAG, "Fetched heart rate: " + metric.optInt("heartRate"));
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing heart rate", e);
                    }
                }

                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {}

                @Override
                public void onFailed(WriteBleException e) {
                    Log.e(TAG, "Failed to get heart rate: " + e.toString());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error fetching heart rate", e);
        }
    }

    private void fetchTemperature(JSONArray metrics) {
        if (!isConnected) return;

        try {
            BleSdkWrapper.getCurrentTmp(new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(HandlerBleDataResult handlerBleDataResult, String serviceUUID, String characteristicUUID, BluetoothGattCharacteristic characteristic) {
                    try {
                        Object temp = handlerBleDataResult.data;
                        JSONObject metric = new JSONObject();
                        metric.put("type", "temperature");

                        // Each fallback runs only when the previous lookup produced exactly 0. A
                        // genuine reading of 0 is therefore indistinguishable from a missing
                        // field, and falls through to the "temperature" field.
                        double rawWristTemp = readDoubleProperty(temp, "tmpHandler", "wristTemperature");
                        if (rawWristTemp == 0) {
                            rawWristTemp = readDoubleProperty(temp, "wristTemperature");
                        }
                        if (rawWristTemp == 0) {
                            rawWristTemp = readDoubleProperty(temp, "temperature");
                        }
                        // Values above 100 are reported in hundredths of a degree
                        if (rawWristTemp > 100) {
                            // For example, a raw 3650 becomes 36.5, while a raw 36.5 is kept as it
                            // is.
                            rawWristTemp = rawWristTemp / 100.0;
                        }

                        metric.put("temperature", rawWristTemp);
                        synchronized (metrics) { metrics.put(metric); }
                        Log.d(TAG, "Fetched temperature: " + rawWristTemp);
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing temperature", e);
                    }
                }

                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {}

                @Override
                public void onFailed(WriteBleException e) {
                    Log.e(TAG, "Failed to get temperature: " + e.toString());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error fetching temperature", e);
        }
    }

    private void fetchBattery(JSONArray metrics) {
        if (!isConnected) return;

        try {
            BleSdkWrapper.getPower(new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(HandlerBleDataResult handlerBleDataResult, String serviceUUID, String characteristicUUID, BluetoothGattCharacteristic characteristic) {
                    try {
                        Object battery = handlerBleDataResult.data;
                        JSONObject metric = new JSONObject();
                        metric.put("type", "battery");
                        // Tries "battery" then "level"; a data object that is itself an Integer is
                        // used directly by readIntProperty.
                        metric.put("level", readIntProperty(battery, "battery", "level"));
                        synchronized (metrics) { metrics.put(metric); }
                        Log.d(TAG, "Fetched battery: " + metric.optInt("level"));
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing battery", e);
                    }
                }

                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {}

                @Override
                public void onFailed(WriteBleException e) {
                    Log.e(TAG, "Failed to get battery: " + e.toString());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error fetching battery", e);
        }
    }

    private boolean uploadToBackend(JSONObject healthData) {
        // The upload runs on the worker's thread, so its outcome decides the worker result: true
        // when the server took the body (or there is no token), false asks for a retry.
        HttpURLConnection conn = null;
        try {
            String authToken = context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE)
                .getString("auth_token", "");

            if (authToken.isEmpty()) {
                Log.w(TAG, "No auth token found, skipping upload");
                // A missing token counts as success, so the collected metrics are discarded
                // without a retry.
                return true;
            }

            // The base URL can be overridden from preferences, with API_URL as the default. A
            // malformed value throws here and makes the method return false.
            URL url = new URL(context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE).getString("api_url", API_URL) + HEALTH_SYNC_ENDPOINT);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "Bearer " + authToken);
            conn.setDoOutput(true);
            // Connect and read each get 10 seconds; a timeout surfaces as an exception and the
            // method returns false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // try-with-resources closes the body stream before the response code is read, which
            // completes the request body.
            try (OutputStream os = conn.getOutputStream()) {
                byte[] input = healthData.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            int responseCode = conn.getResponseCode();
            // Only 200 and 201 count as success. Any other code, including other 2xx codes, is
            // logged and asks for a retry.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                Log.d(TAG, "Health data uploaded successfully");
                return true;
            } else {
                Log.e(TAG, "Failed to upload health data: " + responseCode);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error uploading health data", e);
        } finally {
            // Runs on every path after the connection was opened, including early failures, so the
            // connection is released.
            if (conn != null) conn.disconnect();
        }
        return false;
    }

    // Reflection helpers: return the first readable field among the given names
    private int readIntProperty(Object obj, String... names) {
        // Handles data objects that are a bare Integer; the field names are then ignored.
        if (obj instanceof Integer) return (Integer) obj;
        try {
            for (String name : names) {
                Object value = getPropertyValue(obj, name);
                if (value != null) {
                    if (value instanceof Integer) {
                        return (Integer) value;
                    } else if (value instanceof Double) {
                        return ((Double) value).intValue();
                    } else if (value instanceof String) {
                        // A non-numeric string makes parseInt throw, and the outer catch returns 0
                        // without trying the remaining names. Values of other types, such as Long
                        // or Float, are skipped and the next name is tried.
                        return Integer.parseInt((String) value);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Error reading int property: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Unlike readIntProperty there is no bare-number shortcut, so obj must carry a named field. A
     * string that doesn't parse ends the lookup with 0.0.
     */
    private double readDoubleProperty(Object obj, String... names) {
        try {
            for (String name : names) {
                Object value = getPropertyValue(obj, name);
                if (value != null) {
                    if (value instanceof Double) {
                        return (Double) value;
                    } else if (value instanceof Integer) {
                        return ((Integer) value).doubleValue();
                    } else if (value instanceof String) {
                        return Double.parseDouble((String) value);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Error reading double property: " + e.getMessage());
        }
        return 0.0;
    }

    private Object getPropertyValue(Object obj, String propertyName) {
        if (obj == null) return null;
        try {
            // getDeclaredField finds only fields declared on the object's own runtime class, not
            // inherited ones. Any lookup or access exception, or a null obj, yields null, so the
            // callers move on to the next name.
            java.lang.reflect.Field field = obj.getClass().getDeclaredField(propertyName);
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }
}
