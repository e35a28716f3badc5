package masp.lock.screen.emoji.fragment;

/**
 * The unlocked apps: LockAppFragment's list, search and adapter with the "unlocked" category.
 */
public class UnlockAppFragment extends LockAppFragment {

    public static UnlockAppFragment newInstance(String section) {
        category = section;
        return new UnlockAppFragment();
    }
}
