/*
 * Measures total physical memory on Windows and stores both the figure and a yes/no sufficiency
 * flag in installer variables. install calls getTotalMemory, which writes a batch script through
 * OtherUtils.createFile, runs it with CommandExecuter and removes it with OtherUtils.deleteFile.
 * It then pulls the number from the script's "Memory=" output line. Any failure along that path is
 * rethrown as a GetMemoryException, and in that case neither variable is set.
 */
package com.briberia.icontrol.iautils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetMemoryInfo extends CustomCodeAction
{
    private static final String INSTALL_MESSAGE =   "Getting Memory Information";
    private static final String UNINSTALL_MESSAGE = "";

    private static final String MEMORY_INFO = "MEMORY_INFO";
    private static final String TOTAL_MEMORY = "TOTAL_MEMORY";

    /**
     * DOTALL lets .* span line breaks, so matches() can cover the whole output. The greedy prefix
     * makes the last "Memory=" that is followed by digits win. For output "Memory=2096500" group 1
     * is "2096500".
     */
    private static final String MEMORY_EXPRESSION = "(?sm).*Memory=(\\d+).*";

    private static final String MEMORY_COMMAND_INPUT = null;
    private static final String MEMORY_BAT_FILE= "C:\\memory.bat";

    private static final String MEMORY_COMMAND = "cmd /c " + MEMORY_BAT_FILE;

    /**
     * The script writes an msinfo32 system-summary report to a temporary file. It takes the fourth
     * whitespace token of the first line containing "Memory", strips commas from it, deletes the
     * report and echoes "Memory=" followed by that value.
     */
    private static final String MEMORY_BAT_FILE_CONTENT =
        "@echo off\n" +
        "setlocal ENABLEDELAYEDEXPANSION\n" +
        "set file=\"%TEMP%\\memory_%RANDOM%.TMP\"\n" +
        "if exist %file% del /q /f %file%\n" +
        "\"C:\\Program Files\\Common Files\\Microsoft Shared\\MSInfo\\msinfo32.exe\" /report %file% /categories +SystemSummary\n" +
        "set /a cnt=0\n" +
        "set TPM=0\n" +
        "for /f \"Tokens=1-5\" %%a in ('type %file%^|find \"Memory\"') do (\n" +
        " set /a cnt=!cnt! + 1\n" +
        " if !cnt! EQU 1 set TPM=%%d&set TPM=!TPM:,=!\n" +
        ")\n" +
        "del /f /q %file%\n" +
        "endlocal&set TPM=%TPM%\n" +
        "echo Memory=%TPM%\n";


    public String getInstallStatusMessage()
    {
        return INSTALL_MESSAGE;
    }

    public String getUninstallStatusMessage()
    {
        return UNINSTALL_MESSAGE;
    }

    public void install( InstallerProxy ip )
        throws InstallException
    {
        try
        {
            int totalMemory = getTotalMemory();
            String memEnough = "false";

            // A total of 2096500 gives "true" and 400000 gives "false". In both cases TOTAL_MEMORY
            // receives the number as decimal text.
            if ( totalMemory >= 523000 )
            {
                memEnough = "true";
            }

            ip.setVariable( MEMORY_INFO, memEnough );
            ip.setVariable( TOTAL_MEMORY, String.valueOf( totalMemory ) );
        }
        catch( Exception e )
        {
            throw new GetMemoryException( this );
        }
    }

    public void uninstall( UninstallerProxy up )
        throws InstallException
    {
    }

    public static int getTotalMemory()
        throws Exception
    {
        OtherUtils.createFile( MEMORY_BAT_FILE, MEMORY_BAT_FILE_CONTENT );
        CommandExecuter memoryCommand = new CommandExecuter( MEMORY_COMMAND, MEMORY_COMMAND_INPUT );
        memoryCommand.executeCommand();
        OtherUtils.deleteFile( MEMORY_BAT_FILE );

        Pattern p = Pattern.compile( MEMORY_EXPRESSION );
        Matcher m = p.matcher( memoryCommand.getCommandOutput() );

        // If the script printed no digits after "Memory=", matching fails. The thrown Exception
        // then carries both the command's output and its error text.
        if ( m.matches() )
        {
            return Integer.parseInt( m.group(1) );
        }

        throw new Exception( "Unable to create memory report: " + memoryCommand.getCommandOutput() + "\n" +
                             memoryCommand.getCommandError() );
    }

    public static class GetMemoryException extends InstallException
    {
        private final GetMemoryInfo memoryInfo;

        public GetMemoryException( GetMemoryInfo memoryInfo )
        {
            this.memoryInfo = memoryInfo;
        }
    }
}
