/*
 * Passes lifecycle calls to a LifecycleDelegate once one exists. Until then, each call is queued
 * as an action with a rank: 0 inflate, 1 create, 2 create view, 4 start, 5 resume. Queuing an
 * action also merges its Bundle into pending state and asks the subclass for a delegate through
 * the abstract a(f). The callback in d stores the delegate, replays the queue in order and drops
 * the pending state. Teardown calls that arrive before a delegate instead pop queued actions from
 * the tail, so a later replay goes no further than the current lifecycle point.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.LinkedList;

/**
 * Forwards lifecycle calls to a delegate; until the delegate exists,
 * the calls and their saved state are queued.
 */
public abstract class a_2 {

	LifecycleDelegate a;
	/**
	 * Pending saved state merged from each queued call's Bundle. onSaveInstanceState writes it out
	 * while no delegate exists, and it is cleared once the queue is replayed.
	 */
	Bundle b_3;
	LinkedList<a$a> c;

	private final f d = new f() {
		public void a(LifecycleDelegate delegate) {
			a_2.this.a = delegate;
			for (a$a action : c) {
				action.a(a_2.this.a);
			}
			c.clear();
			b_3 = null;
		}
	};

	private void a(int target) {
		// Pops from the tail every action ranked at or above target, stopping at the first lower
		// rank. For example, queue [1,2,4,5] with target 4 leaves [1,2].
		while (!c.isEmpty() && c.getLast().a() >= target) {
			c.removeLast();
		}
	}

	private void a(Bundle bundle, a$a action) {
		if (a != null) {
			action.a(a);
		} else {
			if (c == null) {
				c = new LinkedList<a$a>();
			}
			c.add(action);
			if (bundle != null) {
				// The first Bundle is cloned so that later putAll merges do not write into the
				// caller's object; keys from later calls overwrite earlier ones.
				if (b_3 == null) {
					b_3 = (Bundle)bundle.clone();
				} else {
					b_3.putAll(bundle);
				}
			}
			// A delegate is requested on every queued call, not only the first.
			a(d);
		}
	}

	public static void b(FrameLayout frameLayout) {
		final Context context = frameLayout.getContext();
		final int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		final String text = GooglePlayServicesUtil.d(context, isAvailable);
		final String text2 = GooglePlayServicesUtil.e(context, isAvailable);
		LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
		// Vertical stack of wrap-content views holding the message text and, only when the second
		// text is non-null, a button.
		linearLayout.setOrientation(1);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		frameLayout.addView(linearLayout);
		TextView textView = new TextView(frameLayout.getContext());
		textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		textView.setText(text);
		linearLayout.addView(textView);
		if (text2 != null) {
			Button button = new Button(context);
			button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
			button.setText(text2);
			linearLayout.addView(button);
			button.setOnClickListener(new a$5(context, isAvailable));
		}
	}

	protected void a(FrameLayout frameLayout) {
		b(frameLayout);
	}

	protected abstract void a(f callback);

	public LifecycleDelegate gH() {
		return this.a;
	}

	public void onCreate(final Bundle bundle) {
		this.a(bundle, new a$a() {
			@Override
			public int a() {
				return 1;
			}

			@Override
			public void a(LifecycleDelegate delegate) {
				a_2.this.a.onCreate(bundle);
			}
		});
	}

	public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		final FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
		this.a(bundle, new a$a() {

			@Override
			public int a() {
				return 2;
			}

			@Override
			public void a(LifecycleDelegate delegate) {
				frameLayout.removeAllViews();
				frameLayout.addView(a_2.this.a.onCreateView(layoutInflater, viewGroup, bundle));
			}
		});
		// Without a delegate, the returned frame shows the fallback from a(FrameLayout); the
		// queued action later clears it and inserts the delegate's view.
		if (this.a == null) {
			a(frameLayout);
		}
		return frameLayout;
	}

	public void onDestroy() {
		if (this.a != null) {
			this.a.onDestroy();
		} else {
			a(1);
		}
	}

	public void onDestroyView() {
		if (this.a != null) {
			this.a.onDestroyView();
		} else {
			a(2);
		}
	}

	public void onInflate(final Activity activity, final Bundle bundle, final Bundle bundle2) {
		this.a(bundle2, new a$a() {
			@Override
			public int a() {
				return 0;
			}

			@Override
			public void a(LifecycleDelegate delegate) {
				a_2.this.a.onInflate(activity, bundle, bundle2);
			}
		});
	}

	public void onLowMemory() {
		// Not queued: a low-memory signal that comes before the delegate exists is dropped.
		if (this.a != null) {
			this.a.onLowMemory();
		}
	}

	public void onPause() {
		if (this.a != null) {
			this.a.onPause();
		} else {
			a(5);
		}
	}

	public void onResume() {
		this.a(null, new a$a() {

			@Override
			public int a() {
				return 5;
			}

			@Override
			public void a(LifecycleDelegate delegate) {
				a_2.this.a.onResume();
			}
		});
	}

	public void onSaveInstanceState(Bundle outState) {
		if (this.a != null) {
			this.a.onSaveInstanceState(outState);
		} else if (this.b_3 != null) {
			outState.putAll(this.b_3);
		}
	}

	public void onStart() {
		this.a(null, new a$a() {

			@Override
			public int a() {
				return 4;
			}

			@Override
			public void a(LifecycleDelegate delegate) {
				a_2.this.a.onStart();
			}
		});
	}

	public void onStop() {
		if (this.a != null) {
			this.a.onStop();
		} else {
			a(4);
		}
	}
}
