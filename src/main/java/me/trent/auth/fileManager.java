/*
 * Keeps the YAML data file and its loaded configuration. setup creates the file with an empty
 * players entry when it is absent, saveData writes dataConfig back, and loadData rereads it from
 * disk.
 */
package me.trent.auth;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class fileManager {
public File data = new File("plugins/AuthLogin/data.yml");
	
	public  FileConfiguration dataConfig = YamlConfiguration.loadConfiguration(data);
	
	public void saveData(){
		
		try{
			
			dataConfig.save(data);
			
		}catch(IOException e){
			// A failed write is only printed, so the caller goes on as if it were saved.
			e.printStackTrace();
		}
		
	}
	public void loadData(){
		
		dataConfig = YamlConfiguration.loadConfiguration(data);
		
	}
	
	public void setup(){
		
		if(!data.exists()){
			
			try{
				data.createNewFile();
				
				dataConfig.set("players", "");
				
			   saveData();
			
			}catch(IOException e){
			e.printStackTrace();
	}
	}
	
}
}
