/*
 * Handles taps in AskQuestion's image grid. A tap on the position just past the selected bitmaps,
 * the extra cell, opens image selection. Any other tap removes that bitmap, decrements Bimp.max
 * and refreshes the grid.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norbevio.yybb.toc.utils.Bimp;
import com.norbevio.yybb.toc.utils.Constants;

class AskQuestionImageClickListener
  implements AdapterView.OnItemClickListener
{
  final AskQuestion askQuestion;

  AskQuestionImageClickListener(AskQuestion askQuestion)
  {
    this.askQuestion = askQuestion;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Constants.e("arg2", ""+position);
    // With two images selected, position 2 is the extra cell.
    if (position == Bimp.tempSelectBitmap.size())
    {
      this.askQuestion.SelectImg(null);
    }
    else
    {
      Bimp.tempSelectBitmap.remove(position);
      Bimp.max--;
      this.askQuestion.adapter.notifyDataSetChanged();
    }
  }
}
