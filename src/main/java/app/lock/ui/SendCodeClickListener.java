/*
 * Sends a new recovery code by e-mail when clicked. It checks for a connection, reads the recovery
 * address and lock type, builds a code that fits the lock type, and posts the address, code and
 * type as a form to an address kept in preferences. The reply is handled asynchronously through a
 * SendCodeRequest, while the dialog shows a progress bar and a sending message.
 */
package app.lock.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;

import com.galberia.applock.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.prefs.AppPreferences;
import app.support.ResponseCallback;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * A {@link View.OnClickListener} that sends an e-mail message with a (new) recovery
 * code to the user's recovery e-mail address.
 */
public final class SendCodeClickListener implements View.OnClickListener {

    /** The setting that holds the mail endpoint's address, and the address it has by default. */
    public static final String URL_SETTING = "recovery_mail_url";
    public static final String DEFAULT_URL = "https://mail.vendor.example/mailgun/applock_lite_forget.php";

    public final RecoveryDialogHolder holder;

    public SendCodeClickListener(RecoveryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final ConnectivityManager connMgr = (ConnectivityManager) holder.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        // With no connected network, the dialog shows the no-network message, hides its buttons
        // and sends nothing.
        if (networkInfo == null || !networkInfo.isConnected()) {
            holder.messageView.setText(R.string.recover_message_no_network);
            holder.hideButtons();
            return;
        }

        final String recoveryAddress = holder.lockSettings.repository.database.getGlobalDao().getRecoveryEmail();
        // If no recovery address is stored, the click ends silently and shows no message.
        if (recoveryAddress == null) {
            return;
        }
        final int lockType = holder.lockSettings.repository.database.getGlobalDao().getLockType();
        final SecureRandom random = new SecureRandom();
        final String code;
        // Lock type 2 gets a pattern code and type 3 a four-digit PIN; any other type is reported
        // and nothing is sent.
        if (lockType == 2) {
            // Pattern lock: a random walk of 3 to 8 adjacent cells on the 3x3 grid (cells 1..9)
            final int[][] grid = new int[3][3];
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    // Numbers the cells row by row: the top row is 1 2 3, the middle 4 5 6 and the
                    // bottom 7 8 9.
                    grid[row][col] = row * 3 + col + 1;
                }
            }
            final ArrayList<Integer> path = new ArrayList<>();
            path.add(grid[random.nextInt(3)][random.nextInt(3)]);
            // nextInt(6) yields 0 to 5, so the target length is 3 to 8 cells.
            final int length = random.nextInt(6) + 3;
            while (path.size() < length) {
                final int last = path.get(path.size() - 1);
                final ArrayList<Integer> neighbours = new ArrayList<>();
                // Turns a cell number back into a grid position; for example, cell 6 gives index
                // 5, which is row 1, col 2.
                final int cell = last - 1;
                final int row = cell / 3;
                final int col = cell % 3;
                final int[] rowSteps = {-1, 0, 1, 0};
                final int[] colSteps = {0, 1, 0, -1};
                // Only the four orthogonal neighbours are tried, so the walk never moves
                // diagonally, and cells already on the path are skipped.
                for (int step = 0; step < 4; step++) {
                    final int nextRow = row + rowSteps[step];
                    final int nextCol = col + colSteps[step];
                    if (nextRow >= 0 && nextRow < 3 && nextCol >= 0 && nextCol < 3) {
                        final int next = grid[nextRow][nextCol];
                        if (!path.contains(next)) {
                            neighbours.add(next);
                        }
                    }
                }
                // The walk can trap itself before reaching the target length; for example, 2, 5,
                // 4, 1 stops at four cells because both neighbours of 1 are used. The first two
                // moves always find a free cell, so every code has at least three digits.
                if (neighbours.isEmpty()) {
                    break;
                }
                path.add(neighbours.get(random.nextInt(neighbours.size())));
            }
            final StringBuilder codeBuilder = new StringBuilder();
            for (Integer cellNumber : path) {
                // The digits are joined without separators, so the path 2, 5, 4, 1 gives "2541".
                codeBuilder.append(cellNumber.intValue());
            }
            code = codeBuilder.toString();
        } else if (lockType == 3) {
            // PIN lock: four random digits
            final StringBuilder codeBuilder = new StringBuilder();
            for (int digit = 1; digit <= 4; digit++) {
                // Each digit is 0 to 9, so leading zeros can occur, as in "0371".
                codeBuilder.append(random.nextInt(10));
            }
            code = codeBuilder.toString();
        } else {
            // Address validity is computed only so it can go into the crash report.
            final boolean emailValid = Patterns.EMAIL_ADDRESS.matcher(recoveryAddress).matches();
            FirebaseCrashlytics.getInstance().recordException(
                    new Exception("Wrong method while sendingEmail: " + lockType + ", email valid: " + emailValid)
            );
            return;
        }

        // Bundles the holder, code and address for handling the reply.
        final SendCodeRequest request = new SendCodeRequest(holder, code, recoveryAddress);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("to", recoveryAddress.trim());

        builder.add("code", code.trim());
        builder.add("lock_type", String.valueOf(lockType).trim());

        FormBody requestBody = builder.build();
        Request.Builder postBuilder = new Request.Builder();
        // The endpoint is read from preferences and falls back to DEFAULT_URL.
        postBuilder.url(AppPreferences.getInstance(holder.context).preferences.getString(URL_SETTING, DEFAULT_URL));
        postBuilder.method("POST", requestBody);
        Request post = postBuilder.build();
        // The request is sent asynchronously; ResponseCallback reports the result through the
        // request object.
        new OkHttpClient().newCall(post).enqueue(new ResponseCallback(request));

        // These updates run right after the call is queued, before any reply.
        holder.hideButtons();
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.messageView.setText(R.string.recover_message_sending);
    }
}
