/*
 * Feeds a list of games to an Android list view, one row per game showing its label and icon. The
 * constructor turns the list into an array once, and every later lookup indexes that array.
 * getView inflates a new row or reuses a recycled one, keeping its child views in a ViewHolder
 * stored as the row's tag. It then starts an ImageReceiver for the game's icon link, which reports
 * through the shared ImageReceivedCallback.
 */
package com.solbelor.gamebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.imagelazyload.ImageReceivedCallback;
import com.solbelor.imagelazyload.ImageReceiver;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.R;
import com.solbelor.rpc.gamebox.model.Game;

import java.util.List;

public class GameBoxAdapter extends BaseAdapter
{
    private Game[]                 _games;

    private Context                _ctx;

    ImageReceivedCallback _imageReceivedCallback;

    public GameBoxAdapter(Context ctx,List<Game> games,ImageReceivedCallback imageReceivedCallback)
    {
        _ctx = ctx;
        // A null list only logs an error and leaves _games null, so getCount reports zero rows.
        if(games==null)
        {
            LoggerFactory.logger.error(getClass(), "games==null!!!!!!!!!!!!!!!!!!!");
        }
        else
        {
            _games = games.toArray(new Game[0]);

        }

        _imageReceivedCallback = imageReceivedCallback;

    }

    @Override
    public int getCount()
    {
        return _games == null ? 0 : _games.length;
    }

    @Override
    public Object getItem(int pos)
    {
        return _games[pos];
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }
    

    

    
    @Override
    public View getView(int pos,View convertView,ViewGroup parent)
    {
        View v=null;
        final String name = _games[pos].labelName;
        String url = _games[pos].iconLink;
        LoggerFactory.logger.error(getClass(), "url:",url);
        ViewHolder holder;
        
            // A recycled row already carries its ViewHolder as tag, so only brand-new rows are
            // inflated and searched with findViewById.
            if(convertView==null)
            {
                LayoutInflater inflater = (LayoutInflater)_ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                v = inflater.inflate(R.layout.gamebox_list_row, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) v.findViewById(R.id.name);
                holder.iconView = (ImageView) v.findViewById(R.id.icon);
                holder.progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                v.setTag(holder);

            }
            else
            {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            
            
            // A receiver is created on every call, recycled rows included. It either hands a
            // cached drawable straight to the callback or shows progress and downloads on its own
            // thread.
            new ImageReceiver(url, _imageReceivedCallback, holder.iconView, holder.progressBar);
            holder.nameView.setText(name);

        
        
        return v;
    }

    /**
     * Caches the three child views of one row so their lookups run once per inflated row rather
     * than on every bind.
     */
    private static final class ViewHolder
    {
        TextView nameView;

        ImageView iconView;

        ProgressBar progressBar;
    }

}
