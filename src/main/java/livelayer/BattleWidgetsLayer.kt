package livelayer

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * The top layer of a LiveCoreView: during a battle it holds the VideoViewAdapter's battle container
 * view; the adapter's battle view of each battling user on a seat goes over that seat.
 */
class BattleWidgetsLayer(context: Context) : FrameLayout(context) {
    /** The battle views placed over seats, removed when the battle ends. */
    val seatViews = mutableListOf<View>()
}
