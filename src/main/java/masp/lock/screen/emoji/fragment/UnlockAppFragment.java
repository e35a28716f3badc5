package masp.lock.screen.emoji.fragment;

import android.os.Bundle;

/**
 * The unlocked apps: LockAppFragment's list, search and adapter with the "unlocked" category.
 */
public class UnlockAppFragment extends LockAppFragment {

    public static UnlockAppFragment newInstance(String section) {
        UnlockAppFragment fragment = new UnlockAppFragment();
        Bundle args = new Bundle();
        args.putString("category", section);
        fragment.setArguments(args);
        return fragment;
    }
}
